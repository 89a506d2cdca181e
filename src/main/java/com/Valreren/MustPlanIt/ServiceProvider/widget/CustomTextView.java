package com.Valreren.MustPlanIt.ServiceProvider.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;

/**
 * TextView used for the drawer's sub-items.
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }
}

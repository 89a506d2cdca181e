/*
 * Builds a title-less dialog with a transparent window background around a layout whose message
 * text comes from the caller. The factory only builds it, so the caller shows and dismisses it.
 */
package com.Valreren.MustPlanIt.ServiceProvider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;

/**
 * Spinner with a message, shown while a web call runs.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public static Dialog ctor(Context context, String message) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        // requestWindowFeature has to come before setContentView, or the window throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_progress);
        ((TextView) dialog.findViewById(R.id.txtMessage)).setText(message);
        return dialog;
    }
}

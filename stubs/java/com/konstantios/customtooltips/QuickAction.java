/*
 * Stand-in for com.konstantios.customtooltips.QuickAction, a private tooltip module that no registry
 * serves: a popup under an anchor view that offers appointment statuses as radio choices; picking
 * one calls back Commment.getcomment(position, status). Only the members the app calls.
 */
package com.konstantios.customtooltips;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class QuickAction {

    public interface Commment {
        void getcomment(int position, int typeradiocheck);
    }

    /** The statuses a provider may choose, with their labels. */
    private static final int[] STATUS = {1, 2, 3, 5};
    private static final String[] LABEL = {"BOOKED", "MANUAL CONFIRM", "CONFLICT", "REJECTED"};

    private final Commment listener;
    private final int position;
    private final RadioGroup group;
    private final PopupWindow popup;

    /** A null listener means the context itself is the listener. */
    public QuickAction(Context context, Commment listener, int position) {
        this.listener = listener != null ? listener : (Commment) context;
        this.position = position;
        group = new RadioGroup(context);
        group.setBackgroundColor(Color.WHITE);
        popup = new PopupWindow(group, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /** Adds the choice for one status (-1: for every status) and ticks the one equal to checked. */
    public void addActionItem(int status, int checked) {
        for (int i = 0; i < STATUS.length; i++) {
            if (status == -1 || status == STATUS[i]) {
                RadioButton button = new RadioButton(group.getContext());
                button.setId(STATUS[i]);
                button.setText(LABEL[i]);
                button.setTextColor(Color.BLACK);
                group.addView(button);
            }
        }
        group.check(checked);
    }

    public void show(View anchor) {
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup g, int checkedId) {
                popup.dismiss();
                listener.getcomment(position, checkedId);
            }
        });
        popup.showAsDropDown(anchor);
    }
}

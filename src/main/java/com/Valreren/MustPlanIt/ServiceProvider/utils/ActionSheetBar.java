/*
 * Shows a modal single-choice dialog titled "Select" whose preselected row matches a TextView's
 * current text. Picking a row writes that string back into the TextView, reports the row index to
 * the listener set through SetOnActionSheet (if any), and closes the dialog. Cancel closes it with
 * no change.
 */
package com.Valreren.MustPlanIt.ServiceProvider.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import java.util.Arrays;

public  class ActionSheetBar{

    public interface ActionSheet {
        public void OnSelectedActionPos(int position);
    }

    ActionSheet ActionSheetInf;
    public void SetOnActionSheet( ActionSheet ActionSheetInf){
        this.ActionSheetInf=ActionSheetInf;
    }

    /**
     * The text argument must be a TextView, because it is cast to one when the checked row is
     * computed.
     */
    public <T> void selectActionsheet(Context mcontext, final String[] stringArray, final T text)
    {
        // indexOf compares getText() with each string by equals. A non-matching text gives -1, so
        // no row starts checked. Text "B" among {"A","B"} checks row 1.
        new AlertDialog.Builder(mcontext)
                .setTitle("Select")
                .setSingleChoiceItems(stringArray, Arrays.asList(stringArray).indexOf(((TextView)text).getText()), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (text instanceof TextView){
                            ((TextView) text).setText(stringArray[item]);
                        }
                        // The listener is optional; without one, only the TextView is updated.
                        if (ActionSheetInf!=null)
                            ActionSheetInf.OnSelectedActionPos(item);
                        // Closing inside the click handler makes a single tap both select and
                        // close.
                        dialog.cancel();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }
}

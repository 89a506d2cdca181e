package com.lanviza.util;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Dialog helpers.
 */
public class Dialogs {
    public static AlertDialog.Builder builder(Activity activity) {
        return new AlertDialog.Builder(activity);
    }

    /**
     * Dismisses the dialog if there is one.
     */
    public static void dismiss(AlertDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

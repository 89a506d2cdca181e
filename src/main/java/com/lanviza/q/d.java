package com.lanviza.q;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Dialog helpers.
 */
public class d {
    public static AlertDialog.Builder a(Activity activity) {
        return new AlertDialog.Builder(activity);
    }

    /**
     * Dismisses the dialog if there is one.
     */
    public static void a(AlertDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

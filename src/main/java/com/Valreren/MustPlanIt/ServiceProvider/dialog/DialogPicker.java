/*
 * Wraps a plain DatePickerDialog in a support DialogFragment that opens on the given year, month
 * and day and reports the chosen date to the given listener.
 */
package com.Valreren.MustPlanIt.ServiceProvider.dialog;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

@SuppressLint("ValidFragment")
public class DialogPicker extends DialogFragment {
    DatePickerDialog.OnDateSetListener pDateSetListener;
    int pYear;
    int pMonth;
    int pDay;
    /**
     * Used when the system recreates the fragment; the listener then stays null and the date
     * fields stay 0.
     */
    public DialogPicker() {
    }
    public DialogPicker(
            DatePickerDialog.OnDateSetListener pDateSetListener,
            int pYear, int pMonth, int pDay) {
        this.pDateSetListener = pDateSetListener;
        this.pYear = pYear;
        this.pMonth = pMonth;
        this.pDay = pDay;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // pMonth is passed on as is, so it must already count from 0, as DatePickerDialog expects.
        return new DatePickerDialog(getActivity(), pDateSetListener, pYear, pMonth, pDay);
    }
}

package com.Valreren.MustPlanIt.ServiceProvider.dialog;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

/**
 * The listener and start date live only in fields set by the second constructor. The first one lets
 * the system restore the dialog, without them, after a rotation.
 */
@SuppressLint("ValidFragment")
public class DialogDatePicker extends DialogFragment {
    DatePickerDialog.OnDateSetListener pDateSetListener;
    int pYear;
    int pMonth;
    int pDay;
    public DialogDatePicker() {
    }
    public DialogDatePicker(
            DatePickerDialog.OnDateSetListener pDateSetListener,
            int pYear, int pMonth, int pDay) {
        this.pDateSetListener = pDateSetListener;
        this.pYear = pYear;
        this.pMonth = pMonth;
        this.pDay = pDay;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePickerDialog _date= new DatePickerDialog(getActivity(), pDateSetListener, pYear, pMonth, pDay) {
        
            // dates before the initial date snap back to it
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                // These checks compare the year, then the month within that year, then the day
                // within that month. Any date before the start resets to the start, and later
                // dates pass. Months are zero-based, as in Calendar.MONTH.
                if (year < pYear)
                    view.updateDate(pYear, pMonth, pDay);
                if (monthOfYear < pMonth && year == pYear)
                    view.updateDate(pYear, pMonth, pDay);
                if (dayOfMonth < pDay && year == pYear && monthOfYear == pMonth)
                    view.updateDate(pYear, pMonth, pDay);
            }
        };
        return _date;
    }
}

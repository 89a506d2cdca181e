package com.Valreren.MustPlanIt.ServiceProvider.dialog;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * Time picker that starts at the calendar's hour and minute and follows the system's 24-hour
 * setting.
 */
public class SystemTimePickerDialog extends TimePickerDialog {

    public SystemTimePickerDialog(Context context, OnTimeSetListener listener, Calendar c) {
        super(context, listener, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), DateFormat.is24HourFormat(context));
    }
}

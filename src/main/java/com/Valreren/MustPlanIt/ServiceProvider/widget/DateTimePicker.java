/*
 * Keeps one Calendar in step with its two pickers. SetCalander copies the calendar into both
 * pickers and registers this view for date changes, the change callbacks write each user edit back
 * into the calendar, and get reads it. Date edits are tracked only after SetCalander, while the
 * time listener is attached in the constructor.
 */
package com.Valreren.MustPlanIt.ServiceProvider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import com.Valreren.MustPlanIt.ServiceProvider.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Hosts the inflated datetimepicker layout: a date picker and, when asked for, a time picker over
 * one calendar.
 */
public class DateTimePicker extends RelativeLayout implements DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener {
	private DatePicker datePicker;
	private TimePicker timePicker;
	private Calendar mCalendar;

	public DateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is inflated without a parent and added afterwards, which places it inside
		// this RelativeLayout.
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.datetimepicker, null);
		mCalendar = Calendar.getInstance();
		datePicker = (DatePicker) view.findViewById(R.id.DatePicker);
		timePicker = (TimePicker) view.findViewById(R.id.TimePicker);
		timePicker.setOnTimeChangedListener(this);
		addView(view);
	}

	/**
	 * Starts both pickers on date (now when null); the time picker shows only with showTime.
	 */
	public void SetCalander(Date date, Button set, Boolean showTime) {
		// With a null date the calendar keeps its current value: the creation time on the first
		// call, or the last picked values on later calls.
		if (date != null)
			mCalendar.setTime(date);
		datePicker.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
				mCalendar.get(Calendar.DAY_OF_MONTH), this);
		timePicker.setCurrentHour(mCalendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(mCalendar.get(Calendar.MINUTE));
		timePicker.setVisibility(showTime ? View.VISIBLE : View.GONE);
	}

	public int get(int field) {
		return mCalendar.get(field);
	}

	public void setIs24HourView(boolean is24HourView) {
		timePicker.setIs24HourView(is24HourView);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// This sets only year, month and day, so the chosen hour and minute are kept; monthOfYear
		// is 0-based, like Calendar.MONTH.
		mCalendar.set(year, monthOfYear, dayOfMonth);
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		mCalendar.set(Calendar.MINUTE, minute);
	}
}

/*
 * Wraps an inflated TimePicker in a RelativeLayout and copies each picked hour and minute into a
 * Calendar. It also turns a Button on or off by comparing the picked time with a reference time.
 * SetCalander supplies the reference time, the button and the mode, and it must run before the
 * picker reports a change, because onTimeChanged reads both. With IsSelectedStart set, mode 1
 * allows only times strictly after the reference and mode 2 only times strictly before it.
 */
package com.Valreren.MustPlanIt.ServiceProvider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.ViewSwitcher;

import com.Valreren.MustPlanIt.ServiceProvider.R;

import java.util.Calendar;

public class TimePickerdialog extends RelativeLayout implements
		TimePicker.OnTimeChangedListener {
		private TimePicker timePicker;
		/**
		 * Created at construction, and only its hour and minute change afterwards, so its date and
		 * seconds stay those of that moment.
		 */
		private Calendar mCalendar;
		/**
		 * Only 1 and 2 are handled, and any other value leaves the button as it is while
		 * IsSelectedStart is set.
		 */
		int selection=0;
		Button View;
		ViewSwitcher viewSwitcher;
		public TimePickerdialog(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		public TimePickerdialog(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout view = (LinearLayout) inflater.inflate(
					R.layout.timepicker, null);
			mCalendar = Calendar.getInstance();
			timePicker = (TimePicker) view.findViewById(R.id.TimePicker);
			
			timePicker.setOnTimeChangedListener(this);
			
			
			addView(view);
	}
		public void SetCalander(int hr,int min,Button View,Boolean IsSelectedStart,int selection){
			this.hr=hr;
			this.min=min;
			this.View=View;
			this.IsSelectedStart=IsSelectedStart;
			this.selection=selection;
			
			// The button starts disabled and stays off until the picker moves to a time that
			// passes the comparison.
			if(IsSelectedStart)
				View.setEnabled(false);
			
		}
		public TimePickerdialog(Context context) {
			this(context, null);
		}

		public int get(int field) {
			return mCalendar.get(field);
		}

		public long getDateTimeMillis() {
			return mCalendar.getTimeInMillis();
		}

		public void setIs24HourView(boolean is24HourView) {
			timePicker.setIs24HourView(is24HourView);
			// Writes the calendar's hour and minute back into the picker so the shown time still
			// matches mCalendar after the mode switch.
			updateTime(mCalendar.get(Calendar.HOUR_OF_DAY),
					mCalendar.get(Calendar.MINUTE));
		}

		public boolean is24HourView() {
			return timePicker.is24HourView();
		}

		Boolean IsSelectedStart;
		int hr,min;
		@Override
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
			if(IsSelectedStart)
			{
				switch (selection) 
				{
				case 1:
					// Example: with a reference of 9:30, picking 9:45 finds equal hours, then 30 <
					// 45, so the button is enabled, while picking 9:30 itself disables it.
					if(hr<hourOfDay)
						View.setEnabled(true);
					else if(hr==hourOfDay)
					{
						if(min<minute)
							View.setEnabled(true);
						else
							View.setEnabled(false);
					}
					else
						View.setEnabled(false);
					break;
				case 2:
					// Example: with a reference of 18:00, picking 17:59 enables the button and
					// 18:00 disables it.
					if(hr>hourOfDay)
						View.setEnabled(true);
					else if(hr==hourOfDay)
					{
						if(min>minute)
							View.setEnabled(true);
						else
							View.setEnabled(false);
					}
					else
						View.setEnabled(false);
		}
				
			}
			else
			{
				// Without a reference, any time in hour 0 disables the button, whatever the
				// minute.
				if(hourOfDay==0)
					View.setEnabled(false);
				else
				View.setEnabled(true);
				
			}
			// The calendar is updated after the button check, so get and getDateTimeMillis return
			// the newest picked time.
			mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			mCalendar.set(Calendar.MINUTE, minute);
		}

		public void updateTime(int currentHour, int currentMinute) {
			timePicker.setCurrentHour(currentHour);
			timePicker.setCurrentMinute(currentMinute);

		}

	}

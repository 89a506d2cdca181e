/*
 * Shows a 24-hour time picker that starts at the given calendar's hour and minute, and disables
 * its positive button while the chosen time falls inside a booked slot. The booked start times are
 * parsed once into minutes of the day, and each slot lasts the given duration in minutes.
 */
package com.Valreren.MustPlanIt.ServiceProvider.dialog;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LimitRangeDatePickerDialog extends TimePickerDialog {

    public LimitRangeDatePickerDialog(Context context, OnTimeSetListener callBack,
                                      Calendar c,String timeselect,int duration_inmin) {

        super(context, callBack, c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE), true);
        this.c=c;
        this.duration=duration_inmin;
        Time=new ArrayList<>();

        // booked times come as "HH:mm" separated by '#', kept as minutes of the day
        if(!timeselect.trim().equalsIgnoreCase("")){
            String Av_time[]=timeselect.split("#");
            for(String s : Av_time){

               String timer[] = s.split(":");
               // For example, 09:30 becomes 9*60+30 = 570.
               Integer hrs=Integer.parseInt(timer[0])*60;
               Integer totaltime=Integer.parseInt(timer[1])+hrs;
               Time.add(totaltime);
            }
        }

    }

    int duration;


    Calendar c;
    List<Integer> Time;
    // the positive button is disabled while the chosen time lies inside a booked slot
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        super.onTimeChanged(view, hourOfDay, minute);
        // Both ends of a slot count as booked, so with a slot at 570 and a duration of 30, every
        // time from 9:30 through 10:00 disables the button. The loop stops at the first slot that
        // contains the time, so the button ends up disabled exactly when some slot contains it.
        // With no slots, the button is left as it was.
        for(Integer time : Time){
        Integer totaltime=hourOfDay*60+minute;


        int InitialTime = time;


        int LastTime=InitialTime+duration;

        if(InitialTime<=totaltime && LastTime>=totaltime) {
            getButton(TimePickerDialog.BUTTON_POSITIVE).setEnabled(false);
            break;
        }
        else{
            getButton(TimePickerDialog.BUTTON_POSITIVE).setEnabled(true);
        }
        }
    }
}

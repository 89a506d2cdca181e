/*
 * Holds one appointment of a resource: its date, its start and end times as strings, its duration
 * and ID, plus Calendar versions of the start and end. parseJsonValue reads the strings from JSON
 * first, then builds the Calendars by parsing the date joined with each time. The Calendar getters
 * therefore only hold parsed values after a successful parse.
 */
package com.Valreren.MustPlanIt.ServiceProvider.model;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class ResourceAppointmentModel
{
    String TimeStart;
    private Calendar mStartTime;
    public Calendar getmStartTime() {return mStartTime;}
    public void setmStartTime(Calendar mStartTime){this.mStartTime = mStartTime;}
    private Calendar mEndTime;
    public Calendar getEndTime() {return mEndTime;}
    public void setEndTime(Calendar endTime){mEndTime = endTime;}
    public String getTimeStart()
    {
        return TimeStart;
    }

    public void setTimeStart(String timeStart)
    {
        TimeStart = timeStart;
    }

    public String getTimeEnd()
    {
        return TimeEnd;
    }

    public void setTimeEnd(String timeEnd)
    {
        TimeEnd = timeEnd;
    }

    public int getDuration()
    {
        return Duration;
    }

    public void setDuration(int duration)
    {
        Duration = duration;
    }

    public int getAppointment_ID()
    {
        return Appointment_ID;
    }

    public void setAppointment_ID(int appointment_ID)
    {
        Appointment_ID = appointment_ID;
    }

    public String getAppointDate()
    {
        return AppointDate;
    }

    public void setAppointDate(String appointDate)
    {
        AppointDate = appointDate;
    }

    String TimeEnd;
    int Duration;
    int Appointment_ID;
    String AppointDate;


    /**
     * Numeric keys default to "0" and text keys to "". The Calendar step runs only after all five
     * fields are read. Any exception is printed and ends the method, leaving the Calendars at
     * their previous values, which are null on a fresh object.
     */
    public ResourceAppointmentModel parseJsonValue(JSONObject obj,Context context, Fragment fragment)
    {
        try
        {
            TimeStart =BaseView.validateString(obj.optString("TimeStart", ""));

            TimeEnd=BaseView.validateString(obj.optString("TimeEnd", ""));
            Duration=BaseView.validateInteger(obj.optString("Duration", "0"));
            Appointment_ID=BaseView.validateInteger(obj.optString("Appointment_ID", "0"));
            AppointDate=BaseView.validateString(obj.optString("AppointDate", ""));

            Calendar startcal = Calendar.getInstance();
            // Joins date and time with one space: AppointDate "D" and TimeStart "T" give "D T".
            // That string must match the Constant.nowAsString pattern, or parse throws.
            Date startdate  = Constant.nowAsString.parse(String.format("%s %s",AppointDate, TimeStart));
            startcal.setTime(startdate);
            mStartTime=startcal;

            // A new Calendar is taken before setting the end time; reusing the previous object
            // would move mStartTime to the end time as well.
            startcal = Calendar.getInstance();
            Date enddate  = Constant.nowAsString.parse(String.format("%s %s", AppointDate, TimeEnd));
            startcal.setTime(enddate);
            mEndTime=startcal;
        }
        catch (Exception e)
        {

            e.printStackTrace();
        }

        return this;
    }
}

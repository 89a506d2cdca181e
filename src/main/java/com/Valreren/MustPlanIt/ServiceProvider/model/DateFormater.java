package com.Valreren.MustPlanIt.ServiceProvider.model;

import java.util.Date;

/**
 * One instant in the forms the screens use: the date, its text, the time, the timestamp and the
 * date with time.
 */
public class DateFormater {

    private Date mDate;
    private String mDateString;
    private String time;
    private String timeStamp;
    private String dateTime;

    public void setmDate(Date mDate) {
        this.mDate = mDate;
    }

    public void setmDateString(String mDateString) {
        this.mDateString = mDateString;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}

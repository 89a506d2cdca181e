/*
 * Date helpers that shift a Date by whole days and parse strings into Calendars. Parsing uses
 * either Constant.format or the format ConstantsMethod.SystemFormat returns for a context.
 */
package com.Valreren.MustPlanIt.ServiceProvider.utils;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * Calendar rolls months and years over. Adding 3 days to the 30th of a 31-day month gives the
     * 2nd of the next month.
     */
    public static Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, days); //minus number would decrement the days
        return cal.getTime();
    }

    /**
     * On a parse failure the exception is printed and a Calendar set to the current time is
     * returned, never null.
     */
    public static Calendar getCalander(String date){
        Calendar calendar = Calendar.getInstance();
        try {
            Date currentdate = Constant.format.parse(date);
            calendar = Calendar.getInstance();
            calendar.setTime(currentdate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return calendar;
    }

    /**
     * Falls back to the current time on failure, like getCalander.
     */
    public static Calendar getCalanderBySystemFormate(Context _mcontext,String date){
        Calendar calendar = Calendar.getInstance();
        try {

            Date currentdate = ConstantsMethod.SystemFormat(_mcontext).parse(date);
            calendar.setTime(currentdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }
}

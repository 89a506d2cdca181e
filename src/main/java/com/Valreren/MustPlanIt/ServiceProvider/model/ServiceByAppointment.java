/*
 * Models one appointment block shown in an agenda view: its name, ID, date, start and end
 * Calendars, duration, color and booking flags. parseJsonValue fills it from plain arguments and
 * computes the end as start plus duration. It then picks the display color; when the block is the
 * current customer's appointment, it also updates the activity's detail fragment and calls back
 * the agenda. setEndTime, setEndTimeByGreen and setStartTime then change mEndTime in place; the
 * first two keep duration in step by adding only the difference from the stored duration. clone
 * gives a shallow copy.
 */
package com.Valreren.MustPlanIt.ServiceProvider.model;

import android.content.Context;

import com.Valreren.MustPlanIt.ServiceProvider.AppointmentActivity;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.CallbackAgenda;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class ServiceByAppointment implements Cloneable, Serializable
{
    /**
     * AppointName starts as an empty string, so getAppointName returns "" rather than null before
     * a name is set.
     */
    String TAG= "ServiceByAppointment", AppointName="";

    /**
     * A fixed serialVersionUID keeps the serialized form's ID stable when the class changes,
     * instead of letting Java compute one from its members.
     */
    private static final long serialVersionUID = -2118602508383954879L;

    @Override
    public ServiceByAppointment clone(){
        ServiceByAppointment o = null;
        try {
            o = (ServiceByAppointment) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public String getAgendaName()
    {
        return AgendaName;
    }

    public void setAgendaName(String AgendaName){this.AgendaName = AgendaName;}

    public CallbackAgenda getCAllbackAgendaInf() {
        return CAllbackAgendaInf;
    }

    public void setCAllbackAgendaInf(CallbackAgenda cAllbackAgendaInf) {
        CAllbackAgendaInf = cAllbackAgendaInf;
    }

    CallbackAgenda CAllbackAgendaInf;

    public int getOverbook() {
        return Overbook;
    }

    public void setOverbook(int overbook) {
        Overbook = overbook;
    }

    public int getDirectBook() {
        return DirectBook;
    }

    public void setDirectBook(int directBook) {
        DirectBook = directBook;
    }

    public int getShowEndTime() {
        return ShowEndTime;
    }

    public void setShowEndTime(int showEndTime) {
        ShowEndTime = showEndTime;
    }

    int Overbook, DirectBook,ShowEndTime;

    public int getSPOnly() {
        return SPOnly;
    }

    public void setSPOnly(int sPOnly) {
        SPOnly = sPOnly;
    }

    public int getBlockAgenda() {
        return BlockAgenda;
    }

    public void setBlockAgenda(int blockAgenda) {
        BlockAgenda = blockAgenda;
    }

    int SPOnly, BlockAgenda;

    public int No_of_service;
    String AgendaName;

    public int getNo_of_service() {
        return No_of_service;
    }

    public void setNo_of_service(int no_of_service) {
        No_of_service = no_of_service;
    }

    public int getPosition() {
        return position;
    }

    private int position;

    public Integer getNumer_OverBook_Count() {
        return Numer_OverBook_Count;
    }

    public void setNumer_OverBook_Count(Integer numer_OverBook_Count) {
        Numer_OverBook_Count = numer_OverBook_Count;
    }

    Integer Numer_OverBook_Count;

    public Calendar getAppointmentDate() {
        return AppointmentDate;
    }

    public void setAppointmentDate(Calendar appointmentDate) {
        AppointmentDate = appointmentDate;
    }

    private Calendar AppointmentDate;
    public void setPosition(int position) {
        this.position = position;
    }
    String AppointDate;

    public String getAppointDate() {
        return AppointDate;
    }
    public void setAppointDate(String appointDate) {
        AppointDate = appointDate;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    private int duration;
    Integer Appointment_ID;

    public Integer getAppointment_ID() {
        return Appointment_ID;
    }

    private int mColor;
    public int getmColor() { return mColor;}
    public void setmColor(int mColor) {this.mColor = mColor;}

    public void setAppointment_ID(Integer appointment_ID) {
        Appointment_ID = appointment_ID;
    }
    public String getAppointName() {
        return AppointName;
    }

    public void setAppointName(String appointName) {
        AppointName = appointName;
    }

    private Calendar mStartTime;
    public Calendar getmStartTime() {
        return mStartTime;
    }
    public void setmStartTime(Calendar mStartTime) {
        this.mStartTime = mStartTime;
    }
    private Calendar mEndTime;
    public Calendar getmEndTime() {
        return mEndTime;
    }
    public String getCustomerId() {
        return customerId;
    }
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
    /**
     * Sets a new duration and moves the end time by the difference.
     *
     * @param minutues New duration in minutes of the {@link ServiceByAppointment}
     */
    public Calendar setEndTime(Integer minutues) {
        // Adds only the difference from the stored duration. With duration 30 and end 10:30,
        // setEndTime(45) adds 15 and gives 10:45. mEndTime must already be set, and its Calendar
        // is changed in place.
        mEndTime.add(Calendar.MINUTE, minutues-this.duration);
        this.duration = minutues;
        return mEndTime;

    }

    public Calendar setEndTimeByGreen(Integer deflcation,Integer minuetes)
    {
        // Adds deflcation minutes on top of the duration difference. With duration 30, end 10:30,
        // deflcation 10 and 45 minutes, it adds 25 to give 10:55 while duration becomes 45. The
        // end then lies 10 minutes past start plus duration.
        mEndTime.add(Calendar.MINUTE, deflcation+(minuetes - this.duration));
        this.duration = minuetes;
        return mEndTime;
    }

    /**
     * Sets end time.
     *
     * @param mEndTime New end time of the {@link ServiceByAppointment}
     */
    public void setmEndTime(Calendar mEndTime) {
        this.mEndTime = mEndTime;
    }
    /**
     * Moves mEndTime, not mStartTime, by the given minutes, and leaves duration unchanged.
     */
    public void setStartTime(Integer mEndTime) {
        this.mEndTime.add(Calendar.MINUTE, mEndTime);
    }

    String customerId;

    int offset;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    int totalAppointmentTime;

    /**
     * Stores the identifying arguments first, so they are set even when date parsing fails below.
     */
    public ServiceByAppointment parseJsonValue(String agendaname,String Strservice, Integer Appointment_ID, String AppointName, String currenttime, String TimeStart , Integer duration, String AppointDate,Context context, int position, boolean hasMintimeAvailable, int Numer_OverBook_Count, WeekViewTimeAgenda weeekview, int BlockAgenda,int offset, String customerId, int totalApptTime) {

        CAllbackAgendaInf = weeekview;
        Calendar startcal = Calendar.getInstance();
        this.Numer_OverBook_Count = Numer_OverBook_Count;

        this.AppointName = AppointName;
        this.Appointment_ID = Appointment_ID;
        this.AppointDate = AppointDate;
        this.AgendaName = agendaname;
        this.BlockAgenda = BlockAgenda;

        this.offset = offset;
        this.customerId = customerId;
        this.position = position;
        this.totalAppointmentTime = totalApptTime;

        try{
            this.AppointmentDate = Calendar.getInstance();
            // AppointDate alone is parsed with Constant.format. The start time instead uses
            // Constant.nowAsString on the date and time joined by a space.
            this.AppointmentDate.setTime(Constant.format.parse(AppointDate));

            Date startdate  = Constant.nowAsString.parse(String.format("%s %s",AppointDate, TimeStart));
            startcal.setTime(startdate);
            mStartTime=startcal;

            // The end is start plus duration in minutes: a 09:00 start with duration 45 gives
            // 09:45. A separate Calendar keeps mStartTime from moving.
            Calendar endcal = Calendar.getInstance();
            endcal.setTime(startdate);
            endcal.add(Calendar.MINUTE, duration);

            this.duration = duration;

            mEndTime=endcal;
        }
        catch(ParseException ex){
            ex.printStackTrace();
        }

        // The color falls into three cases: the activity's current customer owns this appointment;
        // a customer is set but owns another appointment; or there is no AppointmentActivity
        // customer. In each case, hasMintimeAvailable picks between two colors.
        if ((context instanceof AppointmentActivity) && ((AppointmentActivity)context).customer != null)
        {
            // Only for the customer's own appointment are the detail fragment's time fields
            // rewritten and the agenda callback notified with this object.
            if (((AppointmentActivity)context).customer.getAppointment_ID().equals(Appointment_ID))
            {
                ((AppointmentActivity) context).appointmentDetailFragment.start_time.setText(Constant.TexttimeString.format(mStartTime.getTime()));
                ((AppointmentActivity) context).appointmentDetailFragment.end_time.setText(Constant.TexttimeString.format(mEndTime.getTime()));
                this.mColor = hasMintimeAvailable ? Constant.colorLimeOrange : Constant.colorYellow;
                CAllbackAgendaInf.IsExist(this);

            } else
            {
                this.mColor = hasMintimeAvailable ? Constant.colorYellow : Constant.colorred;
            }

        } else
        {
            this.mColor = hasMintimeAvailable ? Constant.colormegnda : Constant.colorred;
        }

        return this;
    }
}

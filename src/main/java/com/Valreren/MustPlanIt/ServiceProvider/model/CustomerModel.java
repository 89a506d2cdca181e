/*
 * Holds one appointment as sent by the server: customer contact details, agenda, status,
 * recurrence, booked services, resource names and start and end times. parseJsonValue fills the
 * fields in place from a JSONObject and returns the same instance, so a caller can write new
 * CustomerModel().parseJsonValue(obj). Each service arrives as one delimited string, which is
 * split into a ServiceModel and adds its duration to a sum. The start and end times are joined to
 * the appointment date, run through ConstantsMethod helpers and kept both as strings and as
 * Calendars. A failure outside the service loop ends parsing at that point, and later fields keep
 * what they held before. clone returns a shallow copy.
 */
package com.Valreren.MustPlanIt.ServiceProvider.model;

import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerModel implements Cloneable, Serializable {

    private static final long serialVersionUID = -8789414234026323078L;
    private String Customer_Name, Email;
    /**
     * These boxed ids are null on a new instance until parseJsonValue or a setter assigns them.
     */
    Integer Agenda_ID, Customer_ID, AppointmentDate_ID;
    private Calendar mStartTime, mEndTime;
    private int Status;
    private String TimeStart;
    private String TimeEnd;
    private int mColor;

    public String getServiceIdList() {
        return serviceIdList;
    }

    public void setServiceIdList(String serviceIdList) {
        this.serviceIdList = serviceIdList;
    }

    /**
     * Comma-separated service ids built by parseJsonValue in the order of the Services array, for
     * example "12,15". Each parse resets it to empty first.
     */
    String serviceIdList = "";

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Read from the Offset key, then replaced by Duration minus AppointmentTotalTime when Duration
     * is present and not "0"; see parseJsonValue.
     */
    int offset;


    public String getResourcesName() {
        return resources_name;
    }

    public void setResourcesName(String resources) {
        this.resources_name = resources;
    }

    /**
     * Resource names joined with commas, so ["Room A","Chair 2"] becomes "Room A,Chair 2".
     */
    String resources_name = "";

    private String Phone1, RecurringEndDate, Remark;

    private String AccessCode;

    Integer MinTimeOverbook;

    Integer Appointment_ID;

    private int customer_arrive;

    String AppointDate, Messages;

    Integer RecurringFrequency;
    Integer Recurring;

    String Agenda_Name;

    /**
     * Filled from the AllowResource JSON key, not from a key with its own name.
     */
    int agenda_FixedDuration = 0;

    String conflict_status;

    int BlockAgenda = 0;


    public String getNotification_Text() {
        return Notification_Text;
    }

    public void setNotification_Text(String notification_Text) {
        Notification_Text = notification_Text;
    }

    String Notification_Text,Notification_Time;

    public String getNotification_Time() {
        return Notification_Time;
    }

    public void setNotification_Time(String notification_Time) {
        Notification_Time = notification_Time;
    }

    public int getAgenda_FixedDuration() {
        return agenda_FixedDuration;
    }

    public void setAgenda_FixedDuration(int agenda_FixedDuration) {
        this.agenda_FixedDuration = agenda_FixedDuration;
    }

    public Integer getRecurring() {
        return Recurring;
    }

    public void setRecurring(Integer recurring) {
        Recurring = recurring;
    }


    public Integer getAppointmentDate_ID() {
        return AppointmentDate_ID;
    }

    public void setAppointmentDate_ID(Integer appointmentDate_ID) {
        AppointmentDate_ID = appointmentDate_ID;
    }

    public int getCustomer_arrive() {
        return customer_arrive;
    }

    public void setCustomer_arrive(int customer_arrive) {
        this.customer_arrive = customer_arrive;
    }

    List<ServiceModel> serviceslist;
    Integer total_duration;

    public Calendar getStartTime() {
        return mStartTime;
    }

    public void setStartTime(Calendar mStartTime) {
        this.mStartTime = mStartTime;
    }


    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    public Integer getTotal_duration() {
        return total_duration;
    }

    public void setTotal_duration(Integer total_duration) {
        this.total_duration = total_duration;
    }

    public String getPhone1() {
        return Phone1;
    }

    public void setPhone1(String phone1) {
        Phone1 = phone1;
    }


    public String getTimeStart() {
        return TimeStart;
    }

    public void setTimeStart(String timeStart) {
        TimeStart = timeStart;
    }

    public String getTimeEnd() {
        return TimeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        TimeEnd = timeEnd;
    }

    /**
     * Counts minutes since midnight of the end time, so 14:30 gives 14*60+30 = 870. mEndTime must
     * be set first, or the call throws NullPointerException.
     */
    public long getEndTimeInSecond() {
        long secondendTime = (mEndTime.get(Calendar.HOUR_OF_DAY) * 60) + (mEndTime.get(Calendar.MINUTE));
        return secondendTime;
    }


    public int getStatus() {
        return Status;
    }

    /**
     * The argument is unboxed into the int field, so a null argument throws NullPointerException.
     */
    public void setStatus(Integer status) {
        Status = status;
    }



    public Integer getRecurringFrequency() {
        return RecurringFrequency;
    }

    public void setRecurringFrequency(Integer recurringFrequency) {
        RecurringFrequency = recurringFrequency;
    }


    public String getRecurringEndDate() {
        return RecurringEndDate;
    }

    public void setRecurringEndDate(String recurringEndDate) {
        RecurringEndDate = recurringEndDate;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getAppointDate() {
        return AppointDate;
    }

    public void setAppointDate(String appointDate) {
        AppointDate = appointDate;
    }

    /**
     * Parses the AppointDate text with the shared Constant.format. When the text does not match
     * that format, it prints the stack trace and returns null.
     */
    public Date getappointdate() {
        Date appointdate = null;
        try {
            appointdate = Constant.format.parse(AppointDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return appointdate;
    }

    public String getMessages() {
        return Messages;
    }

    public void setMessages(String message) {
        this.Messages = message;
    }

    public Calendar getEndTime() {
        return mEndTime;
    }

    public void setEndTime(Calendar mEndTime) {
        this.mEndTime = mEndTime;
    }


    public String getName() {
        return Customer_Name;
    }

    public void setName(String Name) {
        this.Customer_Name = Name;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int mColor) {
        this.mColor = mColor;
    }

    public Integer getAppointment_ID() {
        return Appointment_ID;
    }

    public void setAppointment_ID(Integer appointment_ID) {
        Appointment_ID = appointment_ID;
    }

    public Integer getAgenda_ID() {
        return Agenda_ID;
    }

    public void setAgenda_ID(Integer agenda_ID) {
        Agenda_ID = agenda_ID;
    }

    public Integer getCustomer_ID() {
        return Customer_ID;
    }

    public void setCustomer_ID(Integer customer_ID) {
        Customer_ID = customer_ID;
    }

    public List<ServiceModel> getServiceslist() {
        return serviceslist;
    }

    /**
     * Takes an ArrayList although the getter exposes List. The caller's list object is stored as
     * given, so the caller's later changes show through.
     */
    public void setServiceslist(ArrayList<ServiceModel> serviceslist) {
        this.serviceslist = serviceslist;
    }

    public Integer getMinTimeOverbook() {
        return MinTimeOverbook;
    }

    public void setMinTimeOverbook(Integer minTimeOverbook) {
        MinTimeOverbook = minTimeOverbook;
    }

    public String getConflict_status() {
        return conflict_status;
    }

    public void setConflict_status(String conflict_status) {
        this.conflict_status = conflict_status;
    }

    public String getAgenda_Name() {
        return Agenda_Name;
    }

    public void setAgenda_Name(String agenda_Name) {
        Agenda_Name = agenda_Name;
    }

    public String getAccessCode() {
        return AccessCode;
    }

    public void setAccessCode(String accessCode) {
        AccessCode = accessCode;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    private int deleted = 0;



    public int getBlockAgenda() {
        return BlockAgenda;
    }

    public void setBlockAgenda(int blockAgenda) {
        BlockAgenda = blockAgenda;
    }

    public String getPromotionName() {
        return PromotionName;
    }

    public void setPromotionName(String promotionName) {
        this.PromotionName = promotionName;
    }

    String PromotionName ="";

    public int getCustomerTimeOffset() {
        return CustomerTimeOffset;
    }

    public void setCustomerTimeOffset(int customerTimeOffset) {
        this.CustomerTimeOffset = customerTimeOffset;
    }
    /**
     * Also read from the Offset key, but with an empty default, unlike offset, which defaults to
     * "0".
     */
    int CustomerTimeOffset;

    public int getTotalAppointmentTime() {
        return totalAppointmentTime;
    }

    public void setTotalAppointmentTime(int totalAppointmentTime) {
        this.totalAppointmentTime = totalAppointmentTime;
    }
    /**
     * Holds the raw Duration value from the last parse, or 0 when the key is missing.
     */
    int totalAppointmentTime;


    /**
     * Reads the fields in a fixed order inside one try block. The first exception is printed, the
     * remaining fields keep their earlier values, and the method still returns this. For a missing
     * key, optString supplies the given default before the value passes through a BaseView
     * validator.
     */
    public CustomerModel parseJsonValue(JSONObject obj) {
        try {

            Appointment_ID = BaseView.validateInteger(obj.optString("Appointment_ID", "0"));
            Customer_ID = BaseView.validateInteger(obj.optString("Customer_ID", "0"));

            PromotionName = BaseView.validateString(obj.optString("PromotionName", ""));

            Notification_Text = BaseView.validateString(obj.optString("Notification_Text", ""));

            Notification_Time = BaseView.validateString(obj.optString("Notification_Time", ""));

            deleted = BaseView.validateInteger(obj.optString("Deleted", "0"));

            MinTimeOverbook = BaseView.validateInteger(obj.optString("MinTimeOverbook", "0"));

            Agenda_ID = BaseView.validateInteger(obj.optString("Agenda_ID", "0"));

            AppointmentDate_ID = BaseView.validateInteger(obj.optString("AppointmentDate_ID", "0"));

            Customer_Name = BaseView.validateString(obj.optString("Customer_Name", ""));

            // The server sends the email under the key eMail, with that casing.
            Email = BaseView.validateString(obj.optString("eMail", ""));

            customer_arrive = BaseView.validateInteger(obj.optString("customer_arrive", "0"));

            AccessCode = BaseView.validateString(obj.optString("AccessCode", ""));

            // Removes every plus sign, so "+123" becomes "123".
            if(AccessCode!=null && AccessCode.contains("+"))
                AccessCode = AccessCode.replace("+", "");

            Agenda_Name = BaseView.validateString(obj.optString("Agenda_Name", ""));

            Phone1 = BaseView.validateString(obj.optString("Phone1", ""));

            // Start and End stay in locals until AppointDate is read further down, because both
            // are converted only after being joined with that date.
            String Start = BaseView.validateString(obj.optString("TimeStart", ""));

            String End = BaseView.validateString(obj.optString("TimeEnd", ""));

            // Status uses an empty default instead of "0", so a missing key reaches
            // validateInteger as an empty string.
            Status = BaseView.validateInteger(obj.optString("Status", ""));

            RecurringFrequency = BaseView.validateInteger(obj.optString("RecurringFrequency", "0"));

            agenda_FixedDuration = BaseView.validateInteger(obj.optString("AllowResource", "0"));

            RecurringEndDate = BaseView.validateString(obj.optString("RecurringEndDate", ""));

            // The remark comes from the RemarkServiceProvider key, not from a Remark key.
            Remark = BaseView.validateString(obj.optString("RemarkServiceProvider", ""));

            // Same key as offset below, but with an empty default.
            CustomerTimeOffset = BaseView.validateInteger(obj.optString("Offset",""));

            Recurring = BaseView.validateInteger(obj.optString("Recurring","0"));

            conflict_status = BaseView.validateString(obj.optString("conflict_status", ""));

            BlockAgenda = BaseView.validateInteger(obj.optString("BlockAgenda", "0"));


            offset =  BaseView.validateInteger(obj.optString("Offset","0"));

            // A missing or non-array Services key yields null here, so jsonsize stays 0 and the
            // loop is skipped. serviceslist is then not reassigned and stays null on a new
            // instance.
            JSONArray jsonarr = obj.optJSONArray("Services");
            int jsonsize = 0;
            if (jsonarr != null) {
                jsonsize = jsonarr.length();
            }
            // Both totals and serviceIdList are reset here, so parsing the same instance again
            // does not add onto earlier values.
            totalAppointmentTime=0;
            int totalApptTime=0, duration=0;
            serviceIdList =  "";
            if (jsonsize > 0) {
                // a malformed service entry must not stop parsing of the remaining fields
                serviceslist = new ArrayList<>();
                for (int i = 0; i < jsonarr.length(); i++) {
                    try {

                        // Splits on the literal "||@"; the parts are id, count, price, duration,
                        // description and name. For "12||@1||@20.5||@30||@Trim||@Cut", the service
                        // gets id 12, count 1 and price 20.5, and 30 is added to the total. An
                        // entry with fewer than six parts throws at the missing index and is
                        // skipped.
                        String[] service = jsonarr.getString(i).split("\\|\\|@");

                         duration = Integer.parseInt(service[3]);
                        ServiceModel servicemodel = new ServiceModel();

                        servicemodel.setCId(Integer.parseInt(service[0]));
                        servicemodel.setCount(Integer.parseInt(service[1]));
                        servicemodel.setPrice(BaseView.validateDouble(service[2]));
                        servicemodel.setDescription(service[4]);
                        servicemodel.setServicename(service[5]);

                        // The duration is added only after every setter has succeeded, so a
                        // skipped entry adds nothing to the sum, to serviceIdList or to the list.
                        totalApptTime+=duration;
                        if (serviceIdList.isEmpty())
                            serviceIdList = "" + Integer.parseInt(service[0]);
                        else
                            serviceIdList = serviceIdList + "," + Integer
                                    .parseInt(service[0]);

                        serviceslist.add(servicemodel);
                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    }
                }
            }

            // totalAppointmentTime takes the Duration value whichever branch follows.
            totalAppointmentTime = BaseView.validateInteger(obj.optString("Duration", "0"));
            // When Duration is missing or exactly "0", the summed service durations become
            // total_duration and offset keeps the Offset value. Otherwise total_duration comes
            // from AppointmentTotalTime and offset becomes the gap, so Duration 90 with
            // AppointmentTotalTime 60 gives offset 30.
            if(obj.optString("Duration", "0").equals("0"))
                total_duration=totalApptTime;
            else
            {
            total_duration = BaseView.validateInteger(
                    obj.optString("AppointmentTotalTime", "0"));
                offset = totalAppointmentTime - total_duration;
            }

            // Resources is required: getJSONArray throws when the key is missing or is not an
            // array. The outer catch then leaves resources_name, Messages, AppointDate, the times
            // and the colour unassigned.
            JSONArray resarr = obj.getJSONArray("Resources");
            int size = resarr.length();

            // The first name replaces any earlier value, and later names are appended after a
            // comma. An empty array leaves resources_name unchanged.
            for (int s = 0; s<size; s++){
                if(s==0)
                    resources_name = resarr.getString(s);
                else
                    resources_name = resources_name+","+resarr.getString(s);

            }

            Messages = BaseView.validateString(obj.optString("Messages", ""));

            AppointDate = BaseView.validateString(obj.optString("AppointDate", ""));

            // Sets the time zone of a static shared formatter to the device default. The change
            // persists for every other user of Constant.TexttimeString.
            Constant.TexttimeString.setTimeZone(TimeZone.getDefault());

            // TimeStart and TimeEnd hold the helper's string output for date plus time. The
            // Calendars below are built separately from convertUtcToLocal.
            TimeStart = ConstantsMethod.get_TimeStampFromUTC(AppointDate + " " + Start);

            TimeEnd = ConstantsMethod.get_TimeStampFromUTC(AppointDate + " " + End);


            Calendar mstartcal = Calendar.getInstance();
            Calendar mendcal = Calendar.getInstance();

            // The converted text must match Constant.nowAsString, or parse throws and the outer
            // catch leaves the Calendars and mColor unassigned. If only the end time fails,
            // mStartTime is already set.
            String utc = ConstantsMethod.convertUtcToLocal(AppointDate + " " + Start);
            Date mstartdate = Constant.nowAsString.parse(utc);
            mstartcal.setTime(mstartdate);

            mStartTime = mstartcal;

            utc = ConstantsMethod.convertUtcToLocal(AppointDate + " " + End);
            Date menddate = Constant.nowAsString.parse(utc);
            mendcal.setTime(menddate);

            mEndTime = mendcal;

            // A positive MinTimeOverbook picks Constant.colormegnda; zero or a negative value
            // picks Constant.colorred.
            mColor = MinTimeOverbook > 0 ? Constant.colormegnda : Constant.colorred;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return this;
    }

    @Override
    public CustomerModel clone() {
        CustomerModel clone = null;
        try {
            // Object.clone copies field references, so the Calendars and serviceslist are shared
            // with the original; replace them with new objects rather than changing them in place.
            // Because the class implements Cloneable, the catch is not reached in practice.
            clone = (CustomerModel) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return clone;
    }

}

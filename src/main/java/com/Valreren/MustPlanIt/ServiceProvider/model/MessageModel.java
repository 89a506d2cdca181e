/*
 * Holds one chat message: a sender flag, the text and a timestamp split into date and time.
 * parseJsonValue fills it from JSON and flags a day change by comparing with the previous
 * message's date. For User 1, it also passes the timestamp to the hosting fragment through
 * GetInsertTimeStamp.
 */
package com.Valreren.MustPlanIt.ServiceProvider.model;

import android.support.v4.app.Fragment;

import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;

import java.io.Serializable;

import org.json.JSONObject;

public class MessageModel implements Serializable {
    private static final long serialVersionUID = -3812294641415563653L;
    String TimeStampInsert, message, OnlyTime, OnlyDate;
    Boolean ChnagedDate = false;

    String dumpdate="";

    GetInsertTimeStamp GetInsertTimeStampInf;
    Integer User;

    /**
     * Rebuilds the text from OnlyDate and OnlyTime instead of returning the stored field, so it
     * gives "null null" before a parse.
     */
    public String getTimeStampInsert() {
        return String.format("%s %s", OnlyDate, OnlyTime);
    }

    public void setTimeStampInsert(String timeStampInsert) {
        TimeStampInsert = timeStampInsert;
    }

    public Boolean getChnagedDate() {
        return ChnagedDate;
    }

    public void setChnagedDate(Boolean chnagedDate) {
        ChnagedDate = chnagedDate;
    }

    public String getOnlyTime() {
        return OnlyTime;
    }

    public void setOnlyTime(String onlyTime) {
        OnlyTime = onlyTime;
    }

    public String getOnlyDate() {
        return OnlyDate;
    }

    public void setOnlyDate(String onlyDate) {
        OnlyDate = onlyDate;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getUser() {
        return User;
    }

    public void setUser(Integer user) {
        User = user;
    }

    public MessageModel parseJsonValue(Fragment context, JSONObject obj, String Previos_date) {
        try {

            User = BaseView.validateInteger(obj.optString("User", "0"));

            message = BaseView.validateString(obj.optString("message", ""));

            TimeStampInsert = ConstantsMethod.convertUtcToLocal(BaseView.validateString(obj.optString("TimeStampInsert", "")));

            if (User == 1) {
                // The fragment must implement GetInsertTimeStamp. Otherwise the cast throws, the
                // empty catch swallows the exception and the date fields stay unset.
                GetInsertTimeStampInf = (GetInsertTimeStamp) context;
                GetInsertTimeStampInf.LastInserttimeStamp(TimeStampInsert);
            }
            // Expects the date and time to be separated by whitespace. A text with no time part
            // throws at index 1, and OnlyTime stays null.
            String date[] = TimeStampInsert.split("\\s+");
            OnlyDate = date[0];
            OnlyTime = date[1];
            // The comparison ignores case, and Previos_date must not be null. ChnagedDate is only
            // ever set to true here.
            if (!Previos_date.equalsIgnoreCase(OnlyDate))
                ChnagedDate = true;
        } catch (Exception ex) {
        }

        return this;
    }

    public interface GetInsertTimeStamp {
        void LastInserttimeStamp(String TimeStampInsert);
    }


}

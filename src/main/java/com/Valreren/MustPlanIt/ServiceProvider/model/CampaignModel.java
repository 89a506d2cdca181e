/*
 * Serializable campaign record holding a name, text, promotion link, dates and counts.
 * parseJsonValue overwrites the fields in place from a JSONObject, passing each value through
 * BaseView validators, and returns this object. Getters and setters expose each field
 * individually.
 */
package com.Valreren.MustPlanIt.ServiceProvider.model;

import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;

import java.io.Serializable;

import org.json.JSONObject;

public class CampaignModel implements Cloneable, Serializable {
    /**
     * Fixed identifier for Java serialization. If it changes, previously serialized instances fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -8892031334197472325L;
    String CampaignName = "";
    String CampaignText = "";
    int PromotionId = 0;
    int CampaignId = 0;
    String CreatedDate = "";
    /**
     * Unlike the other strings, PromotionName and PromotionImage start as null until they are set
     * or parsed.
     */
    String PromotionName;
    String PromotionImage;

    String EndDate ="";
    String StartDate ="";
    int ClickedCount = 0;
    int TargetAllCustomer = 0;
    int AppointmentCount = 0;

    public String getCampaignName() {
        return CampaignName;
    }

    public void setCampaignName(String campaignName) {
        CampaignName = campaignName;
    }

    public String getCampaignText() {
        return CampaignText;
    }

    public void setCampaignText(String campaignText) {
        CampaignText = campaignText;
    }

    public int getPromotionId() {
        return PromotionId;
    }

    public void setPromotionId(int promotionId) {
        PromotionId = promotionId;
    }

    public int getCampaignId() {
        return CampaignId;
    }

    public void setCampaignId(int campaignId) {
        CampaignId = campaignId;
    }
    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public int getClickedCount() {
        return ClickedCount;
    }

    public void setClickedCount(int clickedCount) {
        ClickedCount = clickedCount;
    }

    public int getAppointmentCount() {
        return AppointmentCount;
    }

    public void setAppointmentCount(int appointmentCount) {
        AppointmentCount = appointmentCount;
    }

    public int getUserCount() {
        return UserCount;
    }

    public void setUserCount(int userCount) {
        UserCount = userCount;
    }

    int UserCount = 0;

    public String getPromotionName() {
        return PromotionName;
    }

    public void setPromotionName(String promotionName) {
        PromotionName = promotionName;
    }

    public String getPromotionImage() {
        return PromotionImage;
    }

    public void setPromotionImage(String promotionImage) {
        PromotionImage = promotionImage;
    }

    public int getTargetAllCustomer() {
        return TargetAllCustomer;
    }

    public void setTargetAllCustomer(int targetAllCustomer) {
        TargetAllCustomer = targetAllCustomer;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    /**
     * If an exception occurs, it is printed and swallowed. Fields assigned before the failure keep
     * their parsed values, and the remaining fields keep whatever they held, so the result may be
     * partly filled.
     */
    public CampaignModel parseJsonValue(JSONObject obj) {

        try {

            CampaignName = BaseView.validateString(obj.optString("CampaignName", ""));
            CampaignText = BaseView.validateString(obj.optString("CampaignText", ""));
            // A missing key passes an empty string to validateInteger, so the stored number then
            // depends on how BaseView treats empty text.
            PromotionId = BaseView.validateInteger(obj.optString("PromotionId", ""));
            CampaignId = BaseView.validateInteger(obj.optString("CampaignId", ""));
            PromotionName = BaseView.validateString(obj.optString("PromotionName", ""));
            PromotionImage = BaseView.validateString(obj.optString("PromotionImage", ""));
            CreatedDate = BaseView.validateString(obj.optString("CreatedDate", ""));
            StartDate = BaseView.validateString(obj.optString("StartDate", ""));
            EndDate = BaseView.validateString(obj.optString("EndDate", ""));
            // The JSON key is ClickCount, while the field and its accessors are named
            // ClickedCount.
            ClickedCount = BaseView.validateInteger(obj.optString("ClickCount", ""));
            AppointmentCount = BaseView.validateInteger(obj.optString("AppointmentCount", ""));
            UserCount = BaseView.validateInteger(obj.optString("UserCount", ""));
            // Unlike the other integer fields, this one falls back to "0" when the key is absent.
            TargetAllCustomer = BaseView.validateInteger(obj.optString("TargetAllCustomer", "0"));


        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

}

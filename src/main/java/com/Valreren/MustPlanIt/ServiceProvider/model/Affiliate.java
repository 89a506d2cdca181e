/*
 * Holds one affiliate record read from a JSON object. parseJsonValue fills every field in place
 * and returns the same instance, so a caller can write new Affiliate().parseJsonValue(obj), and
 * the getters then read what was stored.
 */
package com.Valreren.MustPlanIt.ServiceProvider.model;

import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;

import org.json.JSONObject;

/**
 * The affiliate (reseller) a provider belongs to, with its price per appointment. Missing keys
 * give "" and 0.
 */
public class Affiliate {

    int Affiliate_ID;
    double Price;
    /**
     * These start as "" so the getters return text rather than null even before parseJsonValue
     * runs.
     */
    String Name = "", Email = "", Phone1 = "", Phone2 = "", Address = "", Twitter = "", Facebook = "", ZipCode = "", CompanyName = "";

    public int getAffiliate_ID() {
        return Affiliate_ID;
    }

    public double getPrice() {
        return Price;
    }

    public String getName() {
        return Name;
    }

    public String getEmail() {
        return Email;
    }

    public String getPhone1() {
        return Phone1;
    }

    public String getPhone2() {
        return Phone2;
    }

    public String getAddress() {
        return Address;
    }

    public String getTwitter() {
        return Twitter;
    }

    public String getFacebook() {
        return Facebook;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    /**
     * A second call on the same instance overwrites every field, including with the defaults for
     * keys the new object lacks.
     */
    public Affiliate parseJsonValue(JSONObject obj) {
        // Numbers are read with optString and then converted by BaseView, so a value sent as a
        // JSON number or as JSON text reaches the converter as a string, and an absent key hands
        // it "0".
        Affiliate_ID = BaseView.validateInteger(obj.optString("Affiliate_ID", "0"));
        Price = BaseView.validateDouble(obj.optString("Price", "0"));
        Name = BaseView.validateString(obj.optString("Name", ""));
        Email = BaseView.validateString(obj.optString("Email", ""));
        Phone1 = BaseView.validateString(obj.optString("Phone1", ""));
        Phone2 = BaseView.validateString(obj.optString("Phone2", ""));
        Address = BaseView.validateString(obj.optString("Address", ""));
        Twitter = BaseView.validateString(obj.optString("Twitter", ""));
        Facebook = BaseView.validateString(obj.optString("Facebook", ""));
        ZipCode = BaseView.validateString(obj.optString("ZipCode", ""));
        CompanyName = BaseView.validateString(obj.optString("CompanyName", ""));
        return this;
    }
}

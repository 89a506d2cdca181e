/*
 * Price plan entry with id, code, name, price, monthly maximum and default and active flags,
 * filled from JSON by parseJsonValue.
 */
package com.Valreren.MustPlanIt.ServiceProvider.model;

import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;

import org.json.JSONObject;

public class PricePlan {
    /**
     * Active and Default are int flags, not booleans.
     */
    int Active, Default, PricePlan_ID, PricePlanCode;

    public int getPricePlan_ID() {
        return PricePlan_ID;
    }

    public void setPricePlan_ID(int pricePlan_ID) {
        PricePlan_ID = pricePlan_ID;
    }

    String Name;


    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public int getPricePlanCode() {
        return PricePlanCode;
    }

    public void setPricePlanCode(int pricePlanCode) {
        this.PricePlanCode = pricePlanCode;
    }

    /**
     * parseJsonValue reads both amounts with validateDouble from a "0" default.
     */
    double Price,MaxAmountPerMonth;

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        this.Price = price;
    }

    public double getMaxAmountPerMonth() {
        return MaxAmountPerMonth;
    }

    public void setMaxAmountPerMonth(double maxAmountPerMonth) {
        this.MaxAmountPerMonth = maxAmountPerMonth;
    }
    public int getDefault() {
        return Default;
    }

    public void setDefault(int aDefault) {
        Default = aDefault;
    }

    public int getActive() {
        return Active;
    }

    public void setActive(int active) {
        Active = active;
    }
    /**
     * Fills the fields in place and returns this, reading six keys with "0" or empty defaults.
     * Active is not among them, so it stays 0 unless setActive is called. There is no try block
     * here, so any exception from the validators reaches the caller.
     */
    public PricePlan parseJsonValue(JSONObject obj)
    {
        Name=BaseView.validateString(obj.optString("Name", ""));
        PricePlan_ID=BaseView.validateInteger(obj.optString("PricePlan_ID", "0"));
        PricePlanCode=BaseView.validateInteger(obj.optString("PricePlanCode", "0"));
        Default=BaseView.validateInteger(obj.optString("Default", "0"));
        Price=BaseView.validateDouble(obj.optString("Price", "0"));
        MaxAmountPerMonth=BaseView.validateDouble(obj.optString("MaxAmountPerMonth", "0"));


        return this;
    }
}

/*
 * Holds a price, currency and affiliate ID and fills them from a JSON object whose keys match the
 * field names, passing each value through a BaseView validator.
 */
package com.Valreren.MustPlanIt.ServiceProvider.model;

import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;

import org.json.JSONObject;

public class PurchaseAffilate
{
    private String Price;
    private String Currency;
    Integer Affiliate_ID;

    public String getPrice(){return Price;}

    public void setPrice(String price){Price = price;}

    public String getCurrency(){return Currency;}

    public void setCurrency(String currency){Currency = currency;}


    public Integer getAffiliate_ID()
    {
        return Affiliate_ID;
    }

    public void setAffiliate_ID(Integer affiliate_ID)
    {
        Affiliate_ID = affiliate_ID;
    }


    /**
     * Reads Currency, then Price, then Affiliate_ID. An absent key passes an empty string to the
     * validator. The catch is empty, so an exception silently stops the remaining reads, and
     * earlier fields keep their new values.
     */
    public RegistrationModel parseJsonValue(JSONObject worktime)
    {

        try
        {
            Currency = BaseView.validateString(worktime.optString("Currency", ""));
            Price = BaseView.validateString(worktime.optString("Price", ""));
            Affiliate_ID = BaseView.validateInteger(worktime.optString("Affiliate_ID", ""));
        } catch (Exception e){}

        return null;
    }

}

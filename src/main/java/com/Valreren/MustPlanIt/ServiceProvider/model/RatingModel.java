package com.Valreren.MustPlanIt.ServiceProvider.model;

import android.content.Context;

import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One rating a customer gave the service provider, from the getServiceProviderAllRating reply.
 * TimeStampInsert is "yyyy-MM-dd HH:mm:ss"; the rating is kept as text for display.
 */
public class RatingModel {

    String CustomerName, TimeStampInsert, Rating, Likes, Improve;

    public RatingModel parseJsonValue(JSONObject obj, Context context) throws JSONException {
        CustomerName = BaseView.validateString(obj.optString("Customer_Name", ""));
        TimeStampInsert = obj.getString("TimeStampInsert");
        Rating = obj.getString("Rating");
        Likes = BaseView.validateString(obj.optString("Likes", ""));
        Improve = BaseView.validateString(obj.optString("Improve", ""));
        return this;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public String getTimeStampInsert() {
        return TimeStampInsert;
    }

    public String getRating() {
        return Rating;
    }

    public String getLikes() {
        return Likes;
    }

    public String getImprove() {
        return Improve;
    }
}

/*
 * Holds one category read from JSON; parseJsonValue fills both fields and returns the same
 * instance.
 */
package com.Valreren.MustPlanIt.ServiceProvider.model;

import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One service-provider category of the CategoryInfoAll reply: its id and its display name.
 */
public class Category {

    Integer Cat_id;
    String Cat_name;

    /**
     * getString throws JSONException when Category_ID or Category_Name is absent, so this object
     * fails to parse instead of taking a default; until then both getters return null.
     */
    public Category parseJsonValue(JSONObject obj) throws JSONException {
        Cat_id = BaseView.validateInteger(obj.getString("Category_ID"));
        Cat_name = BaseView.validateString(obj.getString("Category_Name"));
        return this;
    }

    public Integer getCat_id() {
        return Cat_id;
    }

    public String getCat_name() {
        return Cat_name;
    }
}

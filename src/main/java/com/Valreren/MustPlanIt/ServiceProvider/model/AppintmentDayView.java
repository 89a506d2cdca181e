/*
 * Realm-persisted record that pairs a Date string with a JSON string.
 */
package com.Valreren.MustPlanIt.ServiceProvider.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class AppintmentDayView extends RealmObject
{
    /**
     * Primary key, so Realm keeps at most one row per Date value.
     */
    @PrimaryKey
    private String Date;

    private String jsonString;

    public String getJsonString() {

        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}

/*
 * Carries a service provider's registration profile: name, category, address, contact details, web
 * links, logo, coordinates and booking settings. parseJsonValue fills every field except
 * AccessCode2 from one JSON object and returns the same instance, so it can be chained after
 * construction. The getters and setters then read or overwrite single fields. The class keeps no
 * other state, and it needs no call order beyond parsing before parsed values are read.
 */
package com.Valreren.MustPlanIt.ServiceProvider.model;

import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;

import org.json.JSONObject;

public class RegistrationModel
{
    /**
     * Only AccessCode2 gets an initial empty string; Cpny_logo and eMail start as null until they
     * are parsed or set. AccessCode2 is never read from JSON, so it keeps "" unless setAccessCode2
     * is called.
     */
    String
            Cpny_logo,
            eMail,
            AccessCode2 = "";
    /**
     * Both coordinates start at 0, so getLat and getLag return 0 when parsing never reaches the
     * latitude or longitude keys; lag holds the longitude.
     */
    double lat = 0;
    double lag = 0;

    /**
     * Assigns fields in the listed order. On any exception the catch is empty, so fields assigned
     * before the failing key keep their new values and all later fields keep what they held
     * before. Each absent key is passed on as an empty string to the matching BaseView validator.
     */
    public RegistrationModel parseJsonValue(JSONObject worktime)
    {
        try
        {

            Category_ID = BaseView.validateInteger(worktime.optString("Category_ID", ""));
            ServiceName = BaseView.validateString(worktime.optString("ServiceName", ""));
            Address = BaseView.validateString(worktime.optString("Address", ""));
            AccessCode1 = BaseView.validateString(worktime.optString("AccessCode1", ""));
            City = BaseView.validateString(worktime.optString("City", ""));
            ZipCode = BaseView.validateString(worktime.optString("ZipCode", ""));
            State = BaseView.validateString(worktime.optString("State", ""));
            Country = BaseView.validateString(worktime.optString("Country", ""));
            Phone1 = BaseView.validateString(worktime.optString("Phone1", ""));
            Facebook_URL = BaseView.validateString(worktime.optString("Facebook_URL", ""));
            Official_URL = BaseView.validateString(worktime.optString("Official_URL", ""));
            Phone2 = BaseView.validateString(worktime.optString("Phone2", ""));
            eMail = BaseView.validateString(worktime.optString("eMail", ""));
            // The JSON key read here is Facilities, and its value is stored in Services.
            Services = BaseView.validateString(worktime.optString("Facilities", ""));
            Cpny_logo = BaseView.validateString(worktime.optString("Cpny_logo", ""));
            // The JSON keys latitude and longitude feed lat and lag respectively.
            lat = BaseView.validateDouble(worktime.optString("latitude", ""));
            lag = BaseView.validateDouble(worktime.optString("longitude", ""));
            ShortDescription = BaseView.validateString(worktime.optString("ShortDescription", ""));
            MinTimeBetween = BaseView.validateInteger(worktime.optString("MinTimeBetween", ""));
            ConfirmNewWithinTime = BaseView.validateInteger(worktime.optString("ConfirmNewWithinTime", ""));
            AllowDirectBooking = BaseView.validateInteger(worktime.optString("AllowDirectBooking", ""));
        }
        catch (Exception e)
        {
        }
        // Returns this instance, not a copy, so a caller that chains the call keeps working with
        // the same object.
        return this;
    }

    public String getFacebook_URL()
    {
        return Facebook_URL;
    }

    public void setFacebook_URL(String facebook_URL)
    {
        Facebook_URL = facebook_URL;
    }

    public String getOfficial_URL()
    {
        return Official_URL;
    }

    public void setOfficial_URL(String official_URL)
    {
        Official_URL = official_URL;
    }

    public String getShortDescription()
    {
        return ShortDescription;
    }

    public void setShortDescription(String shortDescription)
    {
        ShortDescription = shortDescription;
    }

    public String getAccessCode1()
    {
        return AccessCode1;
    }

    public void setAccessCode1(String accessCode1)
    {
        AccessCode1 = accessCode1;
    }

    public String getAccessCode2()
    {
        return AccessCode2;
    }

    public void setAccessCode2(String  accessCode2)
    {
        AccessCode2 = accessCode2;
    }

    public String getServiceName()
    {
        return ServiceName;
    }

    public void setServiceName(String serviceName)
    {
        ServiceName = serviceName;
    }

    /**
     * Boxed Integer, so it is null until it is parsed or set.
     */
    Integer Category_ID;
    String ServiceName;
    String Facebook_URL;
    String Official_URL;
    String ShortDescription;
    String AccessCode1;
    public String getAddress() {return Address;}
    public void setAddress(String Address){this.Address = Address;}
    String Address;
    public String getCity() {return City;}

    public void setCity(String city){City = city;}

    String City;
    public String getZipCode() {    return ZipCode;}

    public void setZipCode(String zipCode){ZipCode = zipCode;}

    String ZipCode;
    public String getState(){return State;}

    public void setState(String state){State = state;}

    String State;
    public String getCountry() {return Country;}

    public void setCountry(String country){Country = country;}

    String Country;
    public String getPhone1() {   return Phone1;}

    public void setPhone1(String phone1){this.Phone1 = phone1;}

    String Phone1;
    String Phone2;

    public String getPhone2() {return Phone2;}

    public void setPhone2(String phone2){Phone2 = phone2;}
    public String geteMail(){return eMail;}
    public void seteMail(String eMail){this.eMail = eMail;}
    String Services;
    public String getServices(){return Services;}
    public void setServices(String services){this.Services = services;}

    public String getCpny_logo(){return Cpny_logo;}
    public void setCpny_logo(String cpny_logo){Cpny_logo = cpny_logo;}

    public Integer getMinTimeBetween(){return MinTimeBetween;}
    public void setMinTimeBetween(Integer minTimeBetween){MinTimeBetween = minTimeBetween;}

    public Integer getConfirmNewWithinTime(){return ConfirmNewWithinTime;}
    public void setConfirmNewWithinTime(Integer confirmNewWithinTime){ConfirmNewWithinTime = confirmNewWithinTime;}

    public Integer getAllowDirectBooking(){return AllowDirectBooking;}
    public void setAllowDirectBooking(Integer allowDirectBooking){AllowDirectBooking = allowDirectBooking;}

    public Integer getCategory_ID(){return Category_ID;}

    public void setCategory_ID(Integer category_ID){Category_ID = category_ID;}

    public double getLat(){return lat;}

    public void setLat(double lat){this.lat = lat;}

    public double getLag(){return lag;}

    public void setLag(double lag){this.lag = lag;}

    /**
     * These three booking settings are boxed Integers. They are null until parsed or set, and
     * unboxing them before then throws NullPointerException.
     */
    Integer MinTimeBetween;
    Integer ConfirmNewWithinTime;
    Integer AllowDirectBooking;

}

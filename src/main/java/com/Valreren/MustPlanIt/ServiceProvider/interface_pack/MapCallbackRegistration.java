/*
 * Callback pair: getLocation delivers Double coordinates plus five address strings, and closeMap
 * takes no arguments.
 */
package com.Valreren.MustPlanIt.ServiceProvider.interface_pack;

public interface MapCallbackRegistration
{
    public void getLocation(Double Lat,Double Lng,String Address,String City,String State,String Country,String Zipcode);

    public void closeMap();
}

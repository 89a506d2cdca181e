/*
 * Fixed numeric defaults for the provider booking settings.
 */
package com.Valreren.MustPlanIt.ServiceProvider.utils;

public class AppConstant {

    public static final int CONFIRM_NEW_WITHIN_TIME = 120;
    public static final int ALLOW_DIRECT_BOOKING =1;


    public static final int MINIMUM_TIME_BETWEEN = 0;
}

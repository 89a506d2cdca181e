/*
 * Holds the package's custom permission names as string constants, nested in permission, for code
 * that must reference them.
 */
package com.Valreren.MustPlanIt.ServiceProvider;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.Valreren.MustPlanIt.ServiceProvider.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.Valreren.MustPlanIt.ServiceProvider.permission.MAPS_RECEIVE";
    }
}

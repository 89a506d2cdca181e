/*
 * Answers facts about the host app from its Context and PackageManager: whether an activity class
 * is declared in the manifest, and the app's version code, version name and package name. The two
 * version getters share info(), which looks up the app's own package with flags 0.
 */
package com.lanviza.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Facts about the app the library runs in.
 */
public class AppInfo {
    /**
     * Whether the activity is listed in the app's manifest.
     */
    public static boolean isActivityDeclared(Context context, Class<?> activity) {
        try {
            // Only whether the lookup succeeds matters; the ActivityInfo it returns is discarded.
            context.getPackageManager().getActivityInfo(new ComponentName(context, activity), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getVersionCode(Context context) {
        return info(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return info(context).versionName;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}

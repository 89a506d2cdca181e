package com.lanviza.q;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Permission checks.
 */
public class k {
    /**
     * Whether the app may already write to shared storage, where the update is downloaded.
     */
    public static boolean a(Activity activity) {
        return activity.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}

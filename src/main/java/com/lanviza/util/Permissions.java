package com.lanviza.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Permission checks.
 */
public class Permissions {
    /**
     * Whether the app may already write to shared storage, where the update is downloaded.
     */
    public static boolean canWriteExternalStorage(Activity activity) {
        return activity.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}

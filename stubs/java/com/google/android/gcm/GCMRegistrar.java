/*
 * Stand-in for Google Cloud Messaging's legacy client (gcm.jar), which no registry serves and whose
 * Play-services host these machines lack. Registration works with no network: the id is made here,
 * kept in the same preferences the real client used and handed to the app's GCMIntentService
 * through GCMBaseIntentService, as the real registration answer would be.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    static final String PREFERENCES = "com.google.android.gcm";
    static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /** The real client throws when the device has no Google services; this host always has the stand-in. */
    public static void checkDevice(Context context) {
    }

    /** The real client checks the manifest's GCM declarations; the stand-in has nothing to check against. */
    public static void checkManifest(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString(PROPERTY_REG_ID, "");
    }

    /** Makes a registration id, stores it and tells the app's GCMIntentService, as the real answer would. */
    public static void register(Context context, String... senderIds) {
        String regId = "standin-" + UUID.randomUUID();
        prefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
        GCMBaseIntentService.deliverRegistration(context, regId);
    }

    public static void onDestroy(Context context) {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}

/*
 * Stand-in for Play services' GoogleCloudMessaging (play-services-gcm is not served and needs the
 * Play services host). register answers the device's registration id without a network, the same
 * one GCMRegistrar keeps.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;

public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        String regId = GCMRegistrar.getRegistrationId(context);
        if (regId.isEmpty()) {
            GCMRegistrar.register(context, senderIds);
            regId = GCMRegistrar.getRegistrationId(context);
        }
        return regId;
    }
}

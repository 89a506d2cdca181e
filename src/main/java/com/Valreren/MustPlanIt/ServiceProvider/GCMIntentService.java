/*
 * Handles the GCM client library's callbacks for this app's sender ID. A pushed message's text
 * extra is broadcast to the open screen. Registration, unregistration and errors are only logged
 * under the shared tag.
 */
package com.Valreren.MustPlanIt.ServiceProvider;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * Receives what GCMBroadcastReceiver hands on. A pushed message is broadcast to the open screen
 * through CommonUtilities.displayMessage.
 */
public class GCMIntentService extends GCMBaseIntentService {

    public GCMIntentService() {
        // The base service is tied to the shared sender ID from CommonUtilities, which it
        // registers for.
        super(CommonUtilities.SENDER_ID);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        CommonUtilities.displayMessage(context, intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i(CommonUtilities.TAG, "registered: " + registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(CommonUtilities.TAG, "unregistered: " + registrationId);
    }

    @Override
    protected void onError(Context context, String errorId) {
        Log.e(CommonUtilities.TAG, "error: " + errorId);
    }
}

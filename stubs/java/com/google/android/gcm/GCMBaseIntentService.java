/*
 * Stand-in for gcm.jar's GCMBaseIntentService: the base of the app's GCMIntentService. Intents that
 * GCMBroadcastReceiver hands on (a registration answer or a pushed message) reach onRegistered or
 * onMessage, as with the real library.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            onRegistered(getApplicationContext(), intent.getStringExtra(EXTRA_REGISTRATION_ID));
        } else if (ACTION_RECEIVE.equals(intent.getAction())) {
            onMessage(getApplicationContext(), intent);
        }
    }

    /** The app's service, named by the convention the real library follows. */
    static ComponentName serviceName(Context context) {
        return new ComponentName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
    }

    static void deliverRegistration(Context context, String regId) {
        Intent intent = new Intent(ACTION_REGISTRATION).setComponent(serviceName(context));
        intent.putExtra(EXTRA_REGISTRATION_ID, regId);
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            // no GCMIntentService declared: nothing to tell
        }
    }
}

/*
 * Stand-in for gcm.jar's GCMBroadcastReceiver: hands a GCM intent (a pushed message or a
 * registration answer) to the app's GCMIntentService, as the real receiver does.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent).setComponent(GCMBaseIntentService.serviceName(context));
        context.startService(service);
    }
}

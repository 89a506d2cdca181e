package com.Valreren.MustPlanIt.ServiceProvider;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Shared GCM constants and a helper to broadcast messages to the UI.
 */
public final class CommonUtilities {
	
	/**
	 * The address has to be reachable from the device or emulator that runs the app.
	 */
	public static final String SERVER_URL="http://10.0.2.2/gcm_server_php/register.php";
	
	
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public static final String TAG = "AndroidHive GCM";

	public static final String DISPLAY_MESSAGE_ACTION = "com.Valreren.MustPlanIt.ServiceProvider.DISPLAY_MESSAGE";

	public static final String EXTRA_MESSAGE = "message";

	/**
	 * Notifies UI to display a message.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	public static void displayMessage(Context context, String message) {
		// The action must equal the IntentFilter a receiver registers; Login listens for exactly
		// this string.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		// Prefixing with "" logs the text "null" when message is null.
		Log.v("CommonUtility>>Message", "" + message);
		context.sendBroadcast(intent);
	}
}

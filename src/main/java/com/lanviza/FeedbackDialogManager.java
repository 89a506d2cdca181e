/*
 * Turns accelerometer shakes into feedback dialogs. ShakeDetector calls onShake, which under a
 * lock either shows an error dialog or shows a prompt. An error dialog appears when there is no
 * session or the network is unreachable. Before a prompt, session details are stored in
 * SessionDataRegistry under feedbackId. Yes opens either a feedback URL or ProvideFeedbackActivity
 * with that id. No or cancel discards the stored entry. The dialog, feedbackId and shakeCount
 * fields are shared by all these paths. registerSensor must be called to start detection.
 */
package com.lanviza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.util.Log;

import com.lanviza.session.ActivityProvider;
import com.lanviza.activities.ProvideFeedbackActivity;
import com.lanviza.util.Dialogs;
import com.lanviza.util.AppInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class FeedbackDialogManager {
    /**
     * Caps how many dialogs shakes may open. The count grows only when a dialog is actually shown.
     */
    private static final int MAX_SHAKES = 3;

    private static final String NO_INTERNET_MESSAGE = "There is no internet connection.";
    private static final String CONNECTION_FAILED_MESSAGE = "Could not connection. Please check your internet connection and restart the app.";

    private final SensorManager sensorManager;

    private ActivityProvider activityProvider;
    private ShakeDetector shakeDetector;
    private com.lanviza.session.SessionInfo sessionInfo;
    private int shakeCount = 0;

    /**
     * Registry key of the pending session data. Null means nothing is stored, so the next prompt
     * stores a fresh entry.
     */
    private Integer feedbackId;
    private float elapsedSeconds;
    private FeedbackOptions options;
    /**
     * Only onShake takes this lock, which serialises concurrent shake callbacks.
     */
    private final Object lock = new Object();
    private AlertDialog dialog;


    public FeedbackDialogManager(ActivityProvider activityProvider, com.lanviza.session.SessionInfo sessionInfo, Context context, SensorManager sensorManager) {
        this.activityProvider = activityProvider;
        this.sensorManager = sensorManager;

        // Without the manifest entry, shakeDetector and sessionInfo stay null, so onShake's
        // sessionInfo check turns every shake into a no-op.
        if (!AppInfo.isActivityDeclared(context, ProvideFeedbackActivity.class)) {
            Log.w(AgentConstants.LOG_TAG, "ProvideFeedbackActivity is not listed in your Manifest, Feedback will not be available. Please add <activity android:name=\"com.lanviza.activities.ProvideFeedbackActivity\"/>");
        } else {
            shakeDetector = new ShakeDetector();
            shakeDetector.setListener(shakeListener);
            this.sessionInfo = sessionInfo;
        }
    }

    private ShakeDetector.Listener shakeListener = new ShakeDetector.Listener() {
        @Override
        public void onShakeDetected() {
            onShake();
        }
    };
    /**
     * Clears the dialog and drops the registry entry, so a later shake starts with new data.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            FeedbackDialogManager.this.dialog = null;
            SessionDataRegistry.getInstance().remove(feedbackId);
            feedbackId = null;
        }
    };
    /**
     * Attached to the No button below. It dismisses the prompt and discards the stored data.
     */
    private DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Dialogs.dismiss(FeedbackDialogManager.this.dialog);
            FeedbackDialogManager.this.dialog = null;
            SessionDataRegistry.getInstance().remove(feedbackId);
            feedbackId = null;
        }
    };

    private void onShake() {
        synchronized (lock) {
            if (shakeCount < MAX_SHAKES && sessionInfo != null) {
                final Activity activity = activityProvider.getActivity();

                // A missing activity, an open dialog, or a feedback screen already showing all
                // return without counting a shake.
                if (activity == null) {
                    Log.w(AgentConstants.LOG_TAG, "onShake failed, can't find Activity");
                } else if (dialog != null || ProvideFeedbackActivity.showing) {
                    // nothing to do
                } else {
                    // The count is raised before either branch, so error dialogs also use up
                    // shakes. For example, three shakes while offline give three error dialogs,
                    // and a fourth shake does nothing.
                    shakeCount++;
                    // A null sessionInfo.getSession() gives the connection failed message. Otherwise
                    // com.lanviza.net.Reachability.isReachable() being false gives the no internet message.
                    if (sessionInfo.getSession() == null || !com.lanviza.net.Reachability.isReachable()) {
                        String msg = sessionInfo.getSession() == null ? CONNECTION_FAILED_MESSAGE : NO_INTERNET_MESSAGE;
                        Log.d(AgentConstants.LOG_TAG, "showFeedbackDialog: 'no internet message'");

                        AlertDialog.Builder builder = Dialogs.builder(activity);
                        builder.setIcon(android.R.drawable.ic_dialog_info);
                        builder.setTitle(FeedbackConstants.FEEDBACK_TITLE);
                        builder.setMessage(msg);
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // No registry entry exists on this path, so only the dialog
                                // reference needs clearing.
                                FeedbackDialogManager.this.dialog.dismiss();
                                FeedbackDialogManager.this.dialog = null;
                            }
                        });
                        dialog = builder.create();
                        dialog.show();
                    } else {
                        // An existing id is reused when reshowDialog re-enters here. A prompt
                        // first built 12.5 s into the session keeps that timestamp and data.
                        if (feedbackId == null) {
                            // Milliseconds since session start divided by 1000f. For example,
                            // 12500 ms gives 12.5.
                            elapsedSeconds = (System.currentTimeMillis() - sessionInfo.getStartMillis()) / 1000f;

                            // Capacity 7 leaves room for the six entries below.
                            Map data = new HashMap(7);
                            data.put(FeedbackConstants.KEY_SESSION_ID, sessionInfo.getSession().getId());
                            data.put(FeedbackConstants.KEY_TIMESTAMP, elapsedSeconds);
                            data.put(FeedbackConstants.KEY_FEEDBACK_OPTIONS, options);
                            data.put(FeedbackConstants.KEY_UPLOADER, new com.lanviza.net.EventUploader(sessionInfo.getEndpoint()));
                            data.put(FeedbackConstants.KEY_SCREEN_NAME, sessionInfo.getScreenName());
                            data.put(FeedbackConstants.KEY_SESSION_TOKEN, sessionInfo.getSession().getToken());

                            feedbackId = SessionDataRegistry.getInstance().store(data);
                        }

                        Log.d(AgentConstants.LOG_TAG, FeedbackConstants.LOG_SHOW_PROMPT);

                        AlertDialog.Builder builder = Dialogs.builder(activity);
                        builder.setTitle(FeedbackConstants.FEEDBACK_TITLE);
                        builder.setMessage(FeedbackConstants.PROMPT_MESSAGE);
                        builder.setCancelable(false);
                        builder.setIcon(android.R.drawable.ic_dialog_info);
                        builder.setOnCancelListener(cancelListener);
                        // The id and seconds are captured now, so the click acts on the values
                        // this prompt was built with.
                        builder.setPositiveButton("Yes", new FeedbackClickListener(feedbackId, elapsedSeconds));
                        builder.setNegativeButton("No", positiveListener);
                        dialog = builder.create();
                        dialog.show();
                    }
                }
            }
        }
    }

    /**
     * Follows the same path as a real shake, so it is subject to the same cap and checks.
     */
    public void triggerShake() {
        shakeListener.onShakeDetected();
    }

    /**
     * Lowers shakeCount so a dismissed prompt does not use up a shake. The dialog reference and
     * feedbackId are kept, so reshowDialog can rebuild the prompt.
     */
    public void dismissFeedbackDialog() {
        if (dialog != null) {
            shakeCount--;
            Dialogs.dismiss(dialog);
        }
    }

    /**
     * Clearing the reference lets onShake pass its dialog check and build a new dialog for the
     * current activity. Its shakeCount++ offsets the decrement in dismissFeedbackDialog.
     */
    public void reshowDialog() {
        if (dialog != null) {
            dialog = null;
            onShake();
        }
    }

    private class FeedbackClickListener implements DialogInterface.OnClickListener {

        private final int feedbackId;
        private final float elapsedSeconds;

        public FeedbackClickListener(int feedbackId, float elapsedSeconds) {
            this.feedbackId = feedbackId;
            this.elapsedSeconds = elapsedSeconds;
        }


        @Override
        public void onClick(DialogInterface dialog, int which) {
            Dialogs.dismiss(FeedbackDialogManager.this.dialog);
            FeedbackDialogManager.this.dialog = null;
            openFeedbackActivity(feedbackId, elapsedSeconds);
        }
    }

    /**
     * With a feedback server in options, the session details go to a URL opened through
     * ACTION_VIEW. Otherwise ProvideFeedbackActivity receives the registry id as an extra. Only
     * the feedbackId field is cleared afterwards, and the registry entry is left in place.
     */
    private void openFeedbackActivity(int feedbackId, float elapsedSeconds) {
        Activity activity = activityProvider.getActivity();

        if (activity == null) {
            Log.w(AgentConstants.LOG_TAG, "openProvideFeedback failed, can't find Activity");
        } else {
            Intent intent = null;
            if (options != null && options.getFeedbackServer() != null) {
                Uri uri = buildFeedbackUri(activity, options.getFeedbackServer(), elapsedSeconds);
                intent = new Intent(Intent.ACTION_VIEW, uri);
            } else {
                intent = new Intent(activity, ProvideFeedbackActivity.class);
                intent.putExtra(FeedbackConstants.EXTRA_FEEDBACK_ID, feedbackId);
            }

            activity.startActivity(intent);
            this.feedbackId = null;
        }
    }

    /**
     * Each value passes through addParam, so a null value, such as a failed encoding, drops that
     * parameter instead of adding an empty one.
     */
    private Uri buildFeedbackUri(Context context, String server, float elapsedSeconds) {
        String encoded = null;
        try {
            encoded = URLEncoder.encode(this.sessionInfo.getSession().getUrl(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // ignored, the parameter is then left out
        }

        Uri.Builder builder = Uri.parse(server).buildUpon();

        addParam(builder, "sessionUrl", encoded);
        addParam(builder, "timestamp", String.valueOf(elapsedSeconds));
        addParam(builder, "correlationId", this.sessionInfo.getCorrelationId());
        addParam(builder, "email", this.sessionInfo.getEmail());
        addParam(builder, "platform", "android");
        addParam(builder, "packageName", AppInfo.getPackageName(context));
        addParam(builder, "versionName", AppInfo.getVersionName(context));
        addParam(builder, "versionCode", String.valueOf(AppInfo.getVersionCode(context)));
        addParam(builder, "screenName", this.sessionInfo.getScreenName());

        return builder.build();
    }

    private Uri.Builder addParam(Uri.Builder builder, String key, String value) {
        if (value != null) {
            builder.appendQueryParameter(key, value);
        }
        return builder;
    }

    /**
     * Samples at SENSOR_DELAY_NORMAL. Pair this with unregisterSensor to stop the callbacks.
     */
    public void registerSensor() {
        sensorManager.registerListener(shakeDetector, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unregisterSensor() {
        sensorManager.unregisterListener(shakeDetector, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
    }

    /**
     * Read when a prompt stores its data and again when Yes is clicked, so a change in between
     * affects where feedback opens.
     */
    public void setOptions(FeedbackOptions options) {
        this.options = options;
    }
}

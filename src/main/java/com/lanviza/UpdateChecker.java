/*
 * Reads appName, newVersion and upgradeUrl from an update JSON and, if parsing succeeded, asks the
 * user whether to install the new version. Yes launches AutoUpdateActivity with those values as
 * extras. Outcomes reach the callback as codes: 1 when parsing fails, 0 when no activity is
 * available, 2 when the user declines, 3 when the installer opens, and 4 when the update fails.
 * Build the object first, then call showUpdateDialog. dismissDialog expects that dialog to exist.
 */
package com.lanviza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.lanviza.session.ActivityProvider;
import com.lanviza.activities.AutoUpdateActivity;
import com.lanviza.util.Dialogs;
import com.lanviza.util.Permissions;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {
    /**
     * Receives the numeric outcome codes listed above.
     */
    public static   interface UpdateCallback {
        void onResult(int i);
    }

    private final UpdateCallback callback;
    private final ActivityProvider reporter;

    /**
     * Starts true and turns false only once all three strings are read, so any missing key
     * suppresses the dialog.
     */
    private boolean parseFailed = true;

    private String appName;
    private String newVersion;
    private String upgradeUrl;

    private AlertDialog dialog;

    public UpdateChecker (JSONObject jsonObject, ActivityProvider activityProvider, UpdateCallback callback) {
        this.callback = callback;
        this.reporter = activityProvider;

        try {
            appName = jsonObject.getString("appName");
            newVersion = jsonObject.getString("newVersion");
            upgradeUrl = jsonObject.getString("upgradeUrl");


            parseFailed = false;
        } catch (JSONException e) {
            parseFailed = true;
            Log.d(AgentConstants.LOG_TAG, "Fail to update, can parse data", e);
            // Because code 1 is reported inside the constructor, the callback can run before the
            // caller holds the object.
            callback.onResult(1);
        }
    }

    public void showUpdateDialog () {
        if (parseFailed) {
            return ;
        }

        final Activity activity = reporter.getActivity();
        // Code 0 means there is no screen on which to show the dialog.
        if (activity == null) {
            Log.d(AgentConstants.LOG_TAG, "Fail to update, there is no Activity to show the 'New version is ready' Dialog");
            callback.onResult(0);
            return ;
        }

        StringBuilder sb = new StringBuilder();
        // When Permissions.canWriteExternalStorage(activity) is false, the message adds the storage permission note.
        if (!Permissions.canWriteExternalStorage(activity)) {
            sb.append("Would you like to download and install the new version? (Storage permission will be required)");
        } else {
            sb.append("Would you like to download and install the new version?");
        }

        // The dialog is not cancelable, so it closes only through Yes or No, and each button
        // reports through the callback or starts the update.
        dialog = Dialogs.builder(activity)
                .setTitle("New version is available")
                .setMessage(sb.toString())
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_popup_sync)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing the field makes isDialogShowing false once the button closes
                        // the dialog.
                        UpdateChecker.this.dialog = null;

                        startUpdate();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UpdateChecker.this.dialog = null;

                        callback.onResult(2);
                    }
                })
                .create();

        dialog.show();
    }

    public void dismissDialog () {
        dialog.dismiss();
    }

    /**
     * Reports whether a dialog reference is held, not whether its window is visible.
     */
    public boolean isDialogShowing () {
        return dialog != null;
    }

    private void startUpdate () {
        // The activity is looked up again because it may have changed while the dialog was open.
        Activity activity = reporter.getActivity();
        if (activity == null) {
            Log.d(AgentConstants.LOG_TAG, "Fail to update, there is no Activity");
            callback.onResult(0);
        } else {
            // The listener is set before the activity starts, so install results map to codes 3
            // and 4.
            AutoUpdateActivity.setListener(new AutoUpdateActivity.Listener() {
                @Override
                public void onInstallerOpened() {
                    callback.onResult(3);
                }

                @Override
                public void onUpdateFailed() {
                    callback.onResult(4);
                }
            });

            Intent intent = new Intent(activity, AutoUpdateActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // CLEAR_TASK together with NEW_TASK starts the update screen in a fresh task, clearing
            // any existing one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra("appName", appName);
            intent.putExtra("newVersion", newVersion);
            intent.putExtra("upgradeUrl", upgradeUrl);
            // The update screen is always told the upgrade is optional.
            intent.putExtra("isUpgradeMandatory", false);

            activity.startActivity(intent);
        }
    }
}

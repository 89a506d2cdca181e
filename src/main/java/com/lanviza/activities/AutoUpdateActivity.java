/*
 * Runs one update in a fixed order. onCreate shows a status text and either starts the download or
 * asks for the storage permission, whose answer then starts the download or fails. startDownload
 * registers the completion receiver and enqueues the APK with DownloadManager. The receiver reacts
 * only to that download's id and hands off to install. Both outcomes report through the static
 * listener and finish the activity.
 */
package com.lanviza.activities;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.lanviza.util.Permissions;

/**
 * Downloads the new version named by the extras appName, newVersion and upgradeUrl (asking for the
 * storage permission first when needed) and opens the installer on it. The listener hears onInstallerOpened() when
 * the installer opened and onUpdateFailed() when the update failed.
 */
public class AutoUpdateActivity extends Activity {
    public interface Listener {
        void onInstallerOpened();

        void onUpdateFailed();
    }

    /**
     * Static and shared by every instance. It must be set before the activity starts, because
     * install and fail call it directly.
     */
    private static Listener listener;

    public static void setListener(Listener l) {
        listener = l;
    }

    private DownloadManager downloads;
    /**
     * -1 until a download is enqueued; onDestroy uses it to tell whether the receiver was
     * registered.
     */
    private long download = -1;

    private final BroadcastReceiver downloadDone = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The default -2 makes a broadcast without an id match neither -1 nor a real download.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -2) == download) {
                install();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView status = new TextView(this);
        status.setText("Downloading " + getIntent().getStringExtra("appName") + " " + getIntent().getStringExtra("newVersion") + "...");
        setContentView(status);

        if (Permissions.canWriteExternalStorage(this)) {
            startDownload();
        } else {
            // Request code 1. The answer arrives in onRequestPermissionsResult, which does not
            // check the code.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, which happens when the request was interrupted, counts as denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startDownload();
        } else {
            fail();
        }
    }

    private void startDownload() {
        String name = getIntent().getStringExtra("appName") + " " + getIntent().getStringExtra("newVersion");
        downloads = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The receiver is registered before enqueueing so the completion broadcast cannot be
        // missed.
        registerReceiver(downloadDone, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // The file name replaces spaces with dashes, so "App 2.0" becomes "App-2.0.apk" in
        // Downloads.
        download = downloads.enqueue(new DownloadManager.Request(Uri.parse(getIntent().getStringExtra("upgradeUrl")))
                .setTitle(name)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name.replace(' ', '-') + ".apk"));
    }

    private void install() {
        // Null when the download did not produce a file.
        Uri apk = downloads.getUriForDownloadedFile(download);
        if (apk == null) {
            fail();
            return;
        }
        // The read grant lets the installer open the content Uri, and NEW_TASK starts it in its
        // own task.
        startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(apk, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
        listener.onInstallerOpened();
        finish();
    }

    private void fail() {
        listener.onUpdateFailed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when startDownload ran, because that is the only place the receiver was
        // registered.
        if (download != -1) {
            unregisterReceiver(downloadDone);
        }
    }
}

/*
 * Sets up process-wide state once, before any screen runs. It keeps the application context in a
 * static field for code that has no Context of its own. It initialises Realm and publishes a
 * schema-version-1 configuration with its migration in Constant.config. It creates the analytics
 * tracker lazily.
 */
package com.Valreren.MustPlanIt.ServiceProvider;

import android.app.Application;
import android.content.Context;

import com.Valreren.MustPlanIt.ServiceProvider.model.Migration;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Application: holds the application context, the analytics tracker and the Realm configuration.
 */
public class MyApplication extends Application {

    private static Context context;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Realm.init has to run before the RealmConfiguration is built.
        Realm.init(this);
        Constant.config = new RealmConfiguration.Builder().schemaVersion(1).migration(new Migration()).build();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * This is synchronized so that two threads asking at once get the same single tracker.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
        }
        return mTracker;
    }
}

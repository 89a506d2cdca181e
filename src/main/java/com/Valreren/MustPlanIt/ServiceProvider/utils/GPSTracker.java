package com.Valreren.MustPlanIt.ServiceProvider.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reads the last known position from the GPS or the network provider and keeps the listener
 * informed of new fixes. Callers create it only once the location permission is granted.
 */
public class GPSTracker {

    Context mContext;
    boolean isGPSTrackingEnabled;
    Location location;

    public GPSTracker(Context context, LocationListener listener) {
        mContext = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                isGPSTrackingEnabled = true;
                locationManager.requestLocationUpdates(provider, 60000, 10, listener);
                if (location == null) {
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        }
    }

    public boolean getIsGPSTrackingEnabled() {
        return isGPSTrackingEnabled;
    }

    /** 0 when no fix is known yet. */
    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    /** Offers to open the location settings when no provider is on. */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext).setTitle("GPS settings")
                .setMessage("Location is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }
}

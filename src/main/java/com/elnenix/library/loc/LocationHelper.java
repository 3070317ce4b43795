/*
 * Keeps one process-wide helper that talks to the system location service through the application
 * context, so it never holds on to a screen. getInstance builds it on the first call and hands
 * back the same object afterwards, and stop unregisters it from any updates the manager sends to
 * it.
 */
package com.elnenix.library.loc;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * The app's one holder of location updates from Android's LocationManager.
 */
public final class LocationHelper implements LocationListener {
    private static LocationHelper sInstance;
    private final LocationManager mLocationManager;

    private LocationHelper(Context context) {
        // getSystemService may return null; stop checks for that before using it.
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Synchronized so two threads making the first call at once cannot build two instances; later
     * calls ignore their context.
     */
    public static synchronized LocationHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocationHelper(context);
        }
        return sInstance;
    }

    /** Stops all location updates of this helper. */
    public void stop() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}

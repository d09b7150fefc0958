/*
 * Reports one result through LocationCallback. onDenied comes when neither fine nor coarse
 * permission is held, and onFail when neither the GPS nor the network provider is on. Otherwise
 * the last known fix comes at once unless forceLocation is set, or a live request ends in
 * onLocationFetched or onTimeout, each cancelling the other. It never asks for permission itself.
 * Early results arrive on the caller's thread; live ones arrive on the main looper.
 */
package com.app.nobrokerhood.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Gets the device's location once: the last known fix, or (when forced or when there is none) a
 * fresh fix within the given time in milliseconds.
 */
public final class LocationHelper {

    public interface LocationCallback {
        void onDenied(boolean foreverDenied);

        void onFail();

        void onLocationFetched(Location location);

        void onTimeout();
    }

    private LocationHelper() {
    }

    public static void fetchLocation(Context context, boolean forceLocation, LocationCallback callback, int timeout) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Once asked before, without a rationale to show, the user has chosen not to be asked again.
            SharedPreferences prefs = context.getSharedPreferences("location_helper", Context.MODE_PRIVATE);
            boolean askedBefore = prefs.getBoolean("location_permission_asked", false);
            // The first call without permission only records the flag and reports foreverDenied as
            // false; later calls may report true.
            if (!askedBefore) {
                prefs.edit().putBoolean("location_permission_asked", true).apply();
            }
            // A context that is not an Activity is never reported as forever denied.
            boolean foreverDenied = askedBefore && context instanceof Activity
                    && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION);
            callback.onDenied(foreverDenied);
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        // GPS is preferred; the network provider is used only when GPS is off.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
        if (provider == null) {
            callback.onFail();
            return;
        }
        if (!forceLocation) {
            Location lastKnown = locationManager.getLastKnownLocation(provider);
            if (lastKnown != null) {
                callback.onLocationFetched(lastKnown);
                return;
            }
        }
        Handler handler = new Handler(Looper.getMainLooper());
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // This handler is new to each call, so clearing it drops only this call's timeout.
                handler.removeCallbacksAndMessages(null);
                locationManager.removeUpdates(this);
                callback.onLocationFetched(location);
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
        };
        // Zero time and distance ask for fixes as often as the provider gives them; the listener
        // stops after the first.
        locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
        // timeout is in milliseconds: 10000 gives up after ten seconds, removes the listener and
        // reports onTimeout.
        handler.postDelayed(() -> {
            locationManager.removeUpdates(listener);
            callback.onTimeout();
        }, timeout);
    }
}

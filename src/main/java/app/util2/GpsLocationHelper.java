/*
 * Obtains one location fix for an activity and hands it to a caller-supplied
 * LocationResultCallback. When GPS is off, it asks the user to turn it on instead. requestLocation
 * checks permission, then either registers a one-shot listener with LocationManager or shows a
 * dialog. The dialog's Yes opens location settings, and its No shows a toast and finishes the
 * activity.
 */
package app.util2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.DoorAppController;

public class GpsLocationHelper {

    private static final GpsLocationHelper instance = new GpsLocationHelper();
    private final String tag = GpsLocationHelper.class.getName();

    private GpsLocationHelper() {

    }

    public static GpsLocationHelper getInstance() {
        return instance;
    }

    public interface LocationResultCallback {
        void onLocationReceived(Location location);
    }

    public void requestLocation(Activity activity, LocationResultCallback callback) {
        // Either fine or coarse permission is enough, checked against the application context.
        // With neither granted the method returns silently, with no callback and no dialog, so
        // permission must be obtained before calling.
        if (ContextCompat.checkSelfPermission(DoorAppController.getInstance(),
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(DoorAppController.getInstance(),
                        android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

            // Only the GPS provider's enabled state decides between requesting and prompting, even
            // though the criteria below let the system pick the provider that serves the request.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Fine accuracy is the only criterion set. Passing null as the looper makes the
                // listener run on the looper of the thread that called requestLocation.
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE);

                // Request a single location update
                locationManager.requestSingleUpdate(criteria, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        Log.i(tag, "onLocationChanged: " + location);
                        // Fires at most once per request, because requestSingleUpdate removes the
                        // listener after the first fix; the other callbacks only log.
                        callback.onLocationReceived(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                        Log.i(tag, "onStatusChanged: provider " + provider + " " + status);
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                        Log.i(tag, "onProviderEnabled: provider " + provider);
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        Log.i(tag, "onProviderDisabled: provider " + provider);
                    }
                }, null);
            } else {
                showGpsDisabledDialog(activity);
            }
        }
    }

    private void showGpsDisabledDialog(final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancellable, so the user must press one of the two buttons to dismiss it.
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> onEnableGpsClicked(activity, dialog, which))
                .setNegativeButton("No", (dialog, which) -> onGpsDeclined(activity, dialog, which));
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private static void onEnableGpsClicked(Activity activity, final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
        dialog.dismiss();
        // Request code 1234 comes back to the activity's onActivityResult; nothing here asks for a
        // location again after the user returns.
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1234);
    }

    private static void onGpsDeclined(Activity activity, final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
        DoorUtilities.getInstance().showToast(activity.getString(R.string.str_location_needed), activity);
        dialog.cancel();
        // Declining ends the calling activity itself, not only the dialog.
        activity.finish();
    }
}

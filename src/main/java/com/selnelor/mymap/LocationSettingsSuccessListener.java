package com.selnelor.mymap;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Listener for when we successfully satisfy the required location settings.
 */
class LocationSettingsSuccessListener implements OnSuccessListener<LocationSettingsResponse> {

    final private MapsActivity activity;

    LocationSettingsSuccessListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
        // All location settings are satisfied. The client can initialize location
        // requests here
        Log.i(activity.TAG, "All location settings are satisfied.");
        // Either fine or coarse permission is enough to skip the prompt. When neither is granted,
        // fine location is requested with request code 34 and no updates are asked for: tracking
        // is turned off, so the next press of the button starts it with the permission.
        if (ContextCompat.checkSelfPermission(activity.getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity.getApplicationContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            // Permission denied
            ActivityCompat.requestPermissions(
                    activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    34);
            activity.locationTracking = false;
            return;
        }

        // Callbacks are delivered on the looper of the thread running this listener.
        activity.fusedLocationClient.requestLocationUpdates(activity.locationRequest,
                activity.locationCallback, Looper.myLooper());
        // The refresh runs only after the update request has been issued.
        activity.refreshLocation();
    }
}

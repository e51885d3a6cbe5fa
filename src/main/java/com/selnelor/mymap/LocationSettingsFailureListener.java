/*
 * Handles a failed location-settings check by branching on the API status code. A resolvable
 * failure launches the system resolution prompt, while an unfixable one logs and shows a warning
 * and turns tracking off. Whichever branch runs, the activity's location display is refreshed
 * afterwards.
 */
package com.selnelor.mymap;

import android.content.IntentSender;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Listener for when we fail to satisfy the required location settings.
 */
class LocationSettingsFailureListener implements OnFailureListener {

    final private MapsActivity activity;

    LocationSettingsFailureListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // The cast requires the failure to be an ApiException; any other exception type throws
        // ClassCastException here.
        int statusCode = ((ApiException) e).getStatusCode();
        switch (statusCode) {
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Log.i(activity.TAG, "Location settings are not satisfied. Attempting to upgrade " +
                        "location settings ");
                try {
                    // Show the dialog by calling startResolutionForResult().
                    ResolvableApiException rae = (ResolvableApiException) e;
                    // Request code 1 is the code the activity receives in onActivityResult when
                    // the resolution prompt closes.
                    rae.startResolutionForResult(activity, 1);
                } catch (IntentSender.SendIntentException sie) {
                    Log.i(activity.TAG, "PendingIntent unable to execute request.");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                String errorMessage = "Location settings are inadequate, and cannot be " +
                        "fixed here. Fix in Settings.";
                Log.e(activity.TAG, errorMessage);
                Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                // Only this branch clears tracking; any other status code skips the switch with
                // tracking unchanged.
                activity.locationTracking = false;
        }

        activity.refreshLocation();
    }
}

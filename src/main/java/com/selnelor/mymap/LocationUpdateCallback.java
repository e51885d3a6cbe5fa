/*
 * Receives location updates, stores the newest fix and a locale-formatted time of day on the
 * activity, then asks it to redraw the location.
 */
package com.selnelor.mymap;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.text.DateFormat;
import java.util.Date;

class LocationUpdateCallback extends LocationCallback {

    final private MapsActivity activity;

    LocationUpdateCallback(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);
        activity.lastLocation = locationResult.getLastLocation();
        // Records when the update reached this code, not the fix's own timestamp.
        activity.lastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        activity.refreshLocation();
    }
}

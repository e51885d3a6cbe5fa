// Stand-in for Google Play services (location): receives location updates.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public LocationCallback() {
    }

    public void onLocationResult(LocationResult result) {
    }
}

// Stand-in for Google Play services (location): result of a successful settings check.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    public LocationSettingsResponse() {
    }
}

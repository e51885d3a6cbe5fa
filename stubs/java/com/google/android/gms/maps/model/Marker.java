// Stand-in for Google Play services (maps): a marker on the map; its info window is kept by
// the GoogleMap and shown in the map fragment's view.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public class Marker {
    private final GoogleMap map;
    private final LatLng position;

    /** Internal: markers are made by GoogleMap.addMarker. */
    public Marker(GoogleMap map, LatLng position) {
        this.map = map;
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        map.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return getInfoWindowView() != null;
    }

    /** Host side, for the app's start and the tests: the info window view shown, or null. */
    public View getInfoWindowView() {
        return map.getInfoWindowView(this);
    }
}

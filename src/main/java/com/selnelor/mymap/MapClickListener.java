/*
 * Forwards each tap on the map, as a LatLng, to the activity's placeMarker.
 */
package com.selnelor.mymap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class MapClickListener implements GoogleMap.OnMapClickListener {
    final MapsActivity activity;

    MapClickListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        activity.placeMarker(latLng);
    }
}

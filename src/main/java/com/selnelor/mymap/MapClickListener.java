package com.selnelor.mymap;

import com.google.android.gms.maps.model.LatLng;

class MapClickListener implements com.google.android.gms.maps.c.c_2 {
    final MapsActivity activity;

    MapClickListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(LatLng latLng) {
        // Forwards the tapped position to the activity unchanged.
        activity.handleMapClick(latLng);
    }
}

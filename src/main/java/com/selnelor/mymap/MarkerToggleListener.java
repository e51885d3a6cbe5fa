package com.selnelor.mymap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MarkerToggleListener implements GoogleMap.OnMarkerClickListener {
    final MapsActivity activity;
    /**
     * A one-slot array, so the held marker survives between calls and is shared with whoever
     * created the listener.
     */
    final Marker[] selected;

    MarkerToggleListener(MapsActivity activity, Marker[] selected) {
        this.activity = activity;
        this.selected = selected;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Tapping the held marker again calls hideInfoWindow() on it and clears the slot. Tapping
        // another hides the old one's window and shows the new one's. Always returns true.
        if (selected[0] == null) {
            marker.showInfoWindow();
            selected[0] = marker;
            return true;
        } else {
            selected[0].hideInfoWindow();
            if (selected[0].equals(marker)) {
                selected[0] = null;
                return true;
            } else {
                marker.showInfoWindow();
                selected[0] = marker;
                return true;
            }
        }
    }
}

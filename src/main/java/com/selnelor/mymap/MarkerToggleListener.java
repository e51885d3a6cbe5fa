package com.selnelor.mymap;

class MarkerToggleListener implements com.google.android.gms.maps.c.d {
    final MapsActivity activity;
    /**
     * A one-slot array, so the held marker survives between calls and is shared with whoever
     * created the listener.
     */
    final com.google.android.gms.maps.model.c[] selected;

    MarkerToggleListener(MapsActivity activity, com.google.android.gms.maps.model.c[] selected) {
        this.activity = activity;
        this.selected = selected;
    }

    @Override
    public boolean a(com.google.android.gms.maps.model.c marker) {
        // Tapping the held marker again calls c() on it and clears the slot. Tapping another calls
        // c() on the old one and b() on the new one. Always returns true.
        if (selected[0] == null) {
            marker.b();
            selected[0] = marker;
            return true;
        } else {
            selected[0].c();
            if (selected[0].equals(marker)) {
                selected[0] = null;
                return true;
            } else {
                marker.b();
                selected[0] = marker;
                return true;
            }
        }
    }
}

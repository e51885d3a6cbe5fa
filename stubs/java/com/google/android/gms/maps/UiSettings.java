// Stand-in for Google Play services (maps): the map's UI switches. Nothing is drawn here, so
// they change nothing.
package com.google.android.gms.maps;

public class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) { }

    public void setMapToolbarEnabled(boolean enabled) { }

    public void setMyLocationButtonEnabled(boolean enabled) { }

    public void setCompassEnabled(boolean enabled) { }

    public void setRotateGesturesEnabled(boolean enabled) { }

    public void setZoomGesturesEnabled(boolean enabled) { }
}

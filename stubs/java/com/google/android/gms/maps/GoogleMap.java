// Stand-in for Google Play services (maps): the map, keeping markers, camera and settings in
// memory; tapMap/tapMarker play the renderer's part on a touch.
package com.google.android.gms.maps;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final SupportMapFragment fragment;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
    private int mapType = MAP_TYPE_NORMAL;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private boolean myLocationEnabled;
    private Marker infoWindowMarker;
    private View infoWindowView;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public void clear() {
        hideInfoWindow(infoWindowMarker);
        markers.clear();
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    // Padding, traffic, buildings and indoor maps change only what a renderer draws; nothing is
    // drawn here.
    public void setPadding(int left, int top, int right, int bottom) { }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options.getPosition());
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setTrafficEnabled(boolean enabled) { }

    public void setBuildingsEnabled(boolean enabled) { }

    public void setIndoorEnabled(boolean enabled) { }

    // --- Host side (what the renderer does on a touch), for the app's start and the tests ---

    /** A tap on the map at {@code point}: calls the map click listener, if any. */
    public void tapMap(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    /**
     * A tap on {@code marker}: calls the marker click listener; when there is none or it returns
     * false, shows the marker's info window and moves the camera to it. Returns what the
     * listener returned (false when there is none).
     */
    public boolean tapMarker(Marker marker) {
        boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!consumed) {
            marker.showInfoWindow();
            moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
        return consumed;
    }

    /** The markers now on the map, in the order added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    // --- Internal: used by Marker (another package); not part of the real API ---

    /** Internal. Shows {@code marker}'s info window, replacing any shown one. */
    public void showInfoWindow(Marker marker) {
        hideInfoWindow(infoWindowMarker);
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                view = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (view == null) {
            return;
        }
        FrameLayout container = fragment.getContainer();
        if (container != null) {
            container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        infoWindowMarker = marker;
        infoWindowView = view;
    }

    /** Internal. Hides the info window if it is {@code marker}'s. */
    public void hideInfoWindow(Marker marker) {
        if (marker == null || marker != infoWindowMarker) {
            return;
        }
        FrameLayout container = fragment.getContainer();
        if (container != null) {
            container.removeView(infoWindowView);
        }
        infoWindowMarker = null;
        infoWindowView = null;
    }

    /** Internal. The info window view shown for {@code marker}, or null. */
    public View getInfoWindowView(Marker marker) {
        return marker != null && marker == infoWindowMarker ? infoWindowView : null;
    }
}

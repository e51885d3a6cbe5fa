package com.selnelor.mymap;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the user does: permissions granted at the prompt, MapsActivity launched and
 * its map ready.
 */
final class TestApp {

    private TestApp() { }

    static MapsActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        idle();
        return activity;
    }

    /** The map the activity got, as the fragment hands it on. */
    static GoogleMap map(MapsActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(ready -> map[0] = ready);
        idle();
        return map[0];
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Drives MapsActivity through its startup under Robolectric in one test. The test grants the
 * location and storage permissions, builds the activity through its lifecycle, then asks the map
 * fragment for its map. When the tap property is set, it taps the map and then the newest marker,
 * and prints the four coordinate text views. It then prints the latest toast, if any, and draws
 * the decor view into a PNG. Each idle() of the main looper lets posted work run before the next
 * step reads its results.
 */
package com.selnelor.mymap;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host here: the user grants the permissions, the map gets
 * ready, and with -Dtap=lat,lon the user taps the map there and then the marker. Prints the info
 * window's texts and the last toast, and saves the screen to target/mymap.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array serves as a mutable holder, because the lambda can only capture an
        // effectively final local; map[0] is read only after the looper has idled.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(ready -> map[0] = ready);
        shadowOf(Looper.getMainLooper()).idle();

        // The empty default means no tap. A value such as "40.4168,-3.7038" splits into two
        // doubles; a value without a comma fails at latLon[1].
        String tap = System.getProperty("tap", "");
        if (!tap.isEmpty()) {
            String[] latLon = tap.split(",");
            map[0].tapMap(new LatLng(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1])));
            // Markers are kept in the order they were added, so the last one is the marker the map
            // click just placed. If no marker was added, get(-1) throws.
            Marker marker = map[0].getMarkers().get(map[0].getMarkers().size() - 1);
            map[0].tapMarker(marker);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Decimal: " + activity.decText.getText());
            System.out.println("DMS:     " + activity.gmsText.getText());
            System.out.println("UTM:     " + activity.utmText.getText());
            System.out.println("MGRS:    " + activity.mgrsText.getText());
        }
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("Toast:   " + ShadowToast.getTextOfLatestToast());
        }

        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since Bitmap.createBitmap rejects a zero width
        // or height.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/mymap.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen:  target/mymap.png");
    }
}

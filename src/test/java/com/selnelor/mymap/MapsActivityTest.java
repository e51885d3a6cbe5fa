/*
 * Exercises the map screen through Robolectric by clicking its views, tapping the map and the
 * menu, then reading back the map state, dialogs, intents, toasts and preferences. The helpers
 * find views by their shown text or content description, open the menu popup and tap map points.
 * After each action they let the main looper run so posted work completes. Tests that need saved
 * favorites or a saved configuration write MyPref or MyPrefConfig before calling start, because
 * the screen reads these files when it starts.
 */
package com.selnelor.mymap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The map screen, driven as the user drives it. */
@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    /**
     * The degree-minute-second text the screen shows for the Madrid point 40.4168, -3.7038.
     */
    static final String MADRID_DMS = "40º25'0\"N, 3º42'13\"W";
    MapsActivity a;
    GoogleMap map;

    void start() {
        a = TestApp.start();
        map = TestApp.map(a);
    }

    static SharedPreferences prefs(String name) {
        // The same preference files the app uses, opened from the shared Robolectric application.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The view showing this text or content description, in the shown dialog or else the screen. */
    View find(int res) {
        ArrayList<View> out = new ArrayList<>();
        // Searches the open dialog when one is showing, otherwise the activity window; out.get(0)
        // throws when nothing matches, so the lookup also serves as an assertion.
        View root = (a.dialog.isShowing() ? a.dialog.getWindow() : a.getWindow()).getDecorView();
        root.findViewsWithText(out, a.getString(res),
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return out.get(0);
    }

    void click(View v) {
        v.performClick();
        // Idling runs the main-thread work the click posted before the next check.
        TestApp.idle();
    }

    View dlg(int id) {
        return a.dialog.findViewById(id);
    }

    /** Starts the app with the screen as the user has it: the window shown and focused, the field touched. */
    void startWithSearchFocused() {
        start();
        // Marks the window visible and focused before focusing the search field, so the field can
        // hold focus and open its suggestion popup.
        ViewRootImpl root = a.getWindow().getDecorView().getViewRootImpl();
        root.dispatchAppVisibility(true);
        ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        a.searchView.requestFocus();
    }

    Marker marker() {
        // Fails unless exactly one marker is on the map.
        assertEquals(1, map.getMarkers().size());
        return map.getMarkers().get(0);
    }

    void assertAt(double lat, double lon, LatLng p) {
        // A tolerance of 1e-4 covers the four decimals the positions are given with.
        assertEquals(lat, p.latitude, 1e-4);
        assertEquals(lon, p.longitude, 1e-4);
    }

    /** Taps the map there and then the marker put there, which shows its info window. */
    Marker tap(double lat, double lon) {
        map.tapMap(new LatLng(lat, lon));
        TestApp.idle();
        Marker m = marker();
        // The second tap on the marker shows its info window, which the coordinate checks read.
        map.tapMarker(m);
        TestApp.idle();
        return m;
    }

    /** Opens the menu and returns its list. */
    ListView menu() {
        click(find(R.string.desc_menu));
        // The menu opens as a popup window whose content view is the list of entries.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (ListView) popup.getContentView();
    }

    void pick(int position) {
        ListView list = menu();
        // Clicks the entry at that position, using a view built by the adapter and an id equal to
        // the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        TestApp.idle();
    }

    /** Lets the time pass, and up to 1 s for the geocoder on the filter's thread to answer. */
    void pause(int ms) throws InterruptedException {
        // Advancing the main looper by ms fires the delayed filter message once the 750 ms delay
        // is reached; the loop then polls up to 100 times, 10 ms each, while filtering runs off
        // the main thread.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        for (int i = 0; i < 100 && !a.searchView.isPopupShowing(); i++) {
            Thread.sleep(10);
            TestApp.idle();
        }
    }

    static int style(TextView t) {
        // A view without a typeface draws in the normal style.
        return t.getTypeface() == null ? Typeface.NORMAL : t.getTypeface().getStyle();
    }

    static int icon(ImageView v) {
        // Returns the resource id the drawable was created from, so icons can be compared with
        // R.drawable values.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** The text the share button sends. */
    String shared() {
        click(a.findViewById(R.id.buttonShare));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Asserts the shared dialog shows this title, left icon and text. */
    void assertDialog(int title, int iconRes, int textRes) {
        assertTrue(a.dialog.isShowing());
        assertEquals(a.getString(title), shadowOf(a.dialog).getTitle().toString());
        // The dialog's left icon is looked up through the platform's internal view id.
        assertEquals(iconRes, icon(a.dialog.findViewById(com.android.internal.R.id.left_icon)));
        // find throws when the text is absent, so this call checks the dialog's body text.
        find(textRes);
    }

    String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void opensWithDefaultsOrTheSavedConfiguration() {
        start();
        // Without saved configuration, the map opens with the normal type at zoom 1, centered on
        // 0, 0, with a marker there.
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        assertEquals(1f, map.getCameraPosition().zoom, 0);
        assertAt(0, 0, map.getCameraPosition().target);
        assertAt(0, 0, marker().getPosition());

        // Saved map type position 3 gives TERRAIN and highlights the third button; starting again
        // reads these values.
        prefs("MyPrefConfig").edit().putInt("MapaConfigPos", 3).putString("LatConfig", "-34.6037")
                .putString("LonConfig", "-58.3816").putString("ZoomConfig", "12").commit();
        start();
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());
        assertEquals(a.getColor(R.color.negro), a.mapTypeButton3.getCurrentTextColor());
        assertEquals(12f, map.getCameraPosition().zoom, 0);
        assertAt(-34.6037, -58.3816, map.getCameraPosition().target);
        assertAt(-34.6037, -58.3816, marker().getPosition());
    }

    @Test
    public void mapTypeButtonsSelectAndToggleBack() {
        start();
        Button[] b = {a.findViewById(R.id.button1), a.findViewById(R.id.button2), a.findViewById(R.id.button3)};
        // The map type each button selects, in button order.
        int[] types = {2, 4, 3};
        for (int i = 0; i < 3; i++) {
            click(b[i]);
            assertEquals(types[i], map.getMapType());
            for (int j = 0; j < 3; j++) {
                // The chosen button turns black and bold, and the other two stay dark grey.
                assertEquals(a.getColor(i == j ? R.color.negro : R.color.grisOscuro), b[j].getCurrentTextColor());
            }
            assertEquals(Typeface.BOLD, style(b[i]));
        }
        // Clicking the selected button again returns to the normal type and resets all three
        // buttons.
        click(b[2]);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        for (Button x : b) {
            assertEquals(a.getColor(R.color.grisOscuro), x.getCurrentTextColor());
            assertEquals(Typeface.NORMAL, style(x));
        }
    }

    @Test
    public void zoomButtonTogglesBetween16And2() {
        start();
        ImageButton zoom = a.findViewById(R.id.buttonZoom);
        // Each click alternates between zoom 16 and zoom 2 and swaps the icon to match.
        click(zoom);
        assertEquals(16f, map.getCameraPosition().zoom, 0);
        assertEquals(R.drawable.ic_control_zoom_quitar, icon(zoom));
        click(zoom);
        assertEquals(2f, map.getCameraPosition().zoom, 0);
        assertEquals(R.drawable.ic_control_zoom, icon(zoom));
    }

    @Test
    public void tapOnTheMapPutsTheOnlyMarkerThere() {
        start();
        // Each tap replaces the only marker and centers the camera on the tapped point.
        for (LatLng p : new LatLng[]{new LatLng(48.8584, 2.2945), new LatLng(-33.8568, 151.2153)}) {
            map.tapMap(p);
            TestApp.idle();
            assertEquals(p, marker().getPosition());
            assertEquals(p, map.getCameraPosition().target);
        }
    }

    @Test
    public void tapOnTheMarkerTogglesItsInfoWindow() {
        start();
        Marker m = tap(40.4168, -3.7038);
        View w = m.getInfoWindowView();
        // The info window shows the decimal, degree-minute-second, UTM and MGRS forms, each in its
        // own row.
        assertEquals("40.4168, -3.7038", text(w.findViewById(R.id.tv_lat)));
        assertEquals(MADRID_DMS, text(w.findViewById(R.id.tv_lng)));
        assertEquals("30 N  440290.46  4474257.54", text(w.findViewById(R.id.tv_utm)));
        assertEquals("30T  VK 40290 74257", text(w.findViewById(R.id.tv_mgrs)));
        for (int row : new int[]{R.id.tableRowDEC, R.id.tableRowGMS, R.id.tableRowUTM, R.id.tableRowMGRS}) {
            assertEquals(View.VISIBLE, w.findViewById(row).getVisibility());
        }
        // A second tap on the same marker hides its info window.
        map.tapMarker(m);
        assertFalse(m.isInfoWindowShown());
    }

    @Test
    public void clearMarkerRemovesTheMarker() {
        start();
        tap(40.4168, -3.7038);
        click(find(R.string.desc_borrar_marcador));
        assertTrue(map.getMarkers().isEmpty());
    }

    @Test
    public void copyPutsTheFourTextsOnTheClipboard() {
        start();
        tap(60.39, 5.32);
        click(find(R.string.desc_copiar));
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the four formats on separate lines in the order decimal, DMS, UTM,
        // MGRS.
        assertEquals("60.39, 5.32\n60º23'24\"N, 5º19'12\"E\n31 N  627860.26  6697096.86\n32V  KN 97230 00510",
                clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.showedToast(a.getString(R.string.portapapeles)));
    }

    @Test
    public void shareSendsTheFormatsAndTheMapsLink() {
        start();
        tap(40.4168, -3.7038);
        String body = shared();
        for (String part : new String[]{"40.4168, -3.7038", MADRID_DMS, "30 N  440290.46  4474257.54",
                "30T  VK 40290 74257", "http://maps.google.com/maps?q=40.4168,-3.7038"}) {
            assertTrue(body, body.contains(part));
        }
    }

    @Test
    public void googleMapsOpensTheMarkersUrl() {
        start();
        tap(-34.6037, -58.3816);
        click(find(R.string.desc_google_maps));
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The opened URL keeps the comma and space of the decimal text.
        assertTrue(view.getDataString().startsWith("http://maps.google.com/maps?q=-34.6037, -58.3816"));
    }

    /**
     * A GPS location with its wall-clock and elapsed-time stamps set to now.
     */
    static Location fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    @Test
    public void myLocationFollowsGpsFixesUntilPressedAgain() {
        start();
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        ImageButton button = a.findViewById(R.id.miPosicionButton);
        ShadowApplication app = shadowOf(a.getApplication());
        // With both location permissions denied, the click only requests them and tracking stays
        // off.
        app.denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        click(button); // asks for the permission, and nothing more
        assertEquals(34, shadowOf(a).getLastRequestedPermission().requestCode);
        assertFalse(a.locationTracking);
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(button);
        assertTrue(a.locationTracking);
        // The icon shows searching until the first fix arrives.
        assertEquals(R.drawable.ic_action_location_buscando, icon(button));
        shadowOf(lm).simulateLocation(fix(43.263, -2.935));
        TestApp.idle();
        assertAt(43.263, -2.935, marker().getPosition());
        assertAt(43.263, -2.935, map.getCameraPosition().target);
        // The first fix moves the marker and the camera to it, turns on the map's own location
        // layer and switches the icon to found.
        assertTrue(map.isMyLocationEnabled());
        assertEquals(R.drawable.ic_action_location_found, icon(button));

        // Pressing again stops tracking, turns off the location layer and sets the off icon.
        click(button);
        assertFalse(a.locationTracking);
        assertFalse(map.isMyLocationEnabled());
        assertEquals(R.drawable.ic_action_location_off, icon(button));
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS); // past the update interval
        shadowOf(lm).simulateLocation(fix(41.387, 2.17));
        TestApp.idle();
        // A fix that arrives after tracking stopped leaves the marker where it was.
        assertAt(43.263, -2.935, marker().getPosition());
    }

    @Test
    public void myLocationWithGpsOffOrMissingTakesTheFailurePaths() {
        start();
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        // With GPS disabled, the screen asks for a settings resolution through an intent sender.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(a.findViewById(R.id.miPosicionButton));
        assertEquals(1, shadowOf(a).getLastIntentSenderRequest().requestCode);

        start();
        // With no GPS provider at all, the screen shows a toast and does not start tracking.
        shadowOf(lm).removeProvider(LocationManager.GPS_PROVIDER);
        click(a.findViewById(R.id.miPosicionButton));
        assertTrue(ShadowToast.showedToast("Location settings are inadequate, and cannot be fixed here. Fix in Settings."));
        assertFalse(a.locationTracking);
    }

    @Test
    public void searchSuggestsAfterThePauseAndPicksAPlace() throws Exception {
        startWithSearchFocused();
        a.searchView.setText("So");
        // The clear button appears as soon as text is typed.
        assertEquals(View.VISIBLE, a.clearSearchButton.getVisibility());
        // At 700 ms the 750 ms delay has not passed, so no popup shows; another 50 ms reaches it
        // and the suggestions appear.
        pause(700);
        assertFalse(a.searchView.isPopupShowing());
        pause(50);
        assertTrue(a.searchView.isPopupShowing());
        assertEquals(3, a.searchView.getAdapter().getCount());
        assertEquals("Puerta del Sol, Puerta del Sol, 28013 Madrid, Spain", a.searchView.getAdapter().getItem(0).toString());
        Address twoLines = new Address(Locale.ROOT);
        twoLines.setAddressLine(0, "Puerta del Sol");
        twoLines.setAddressLine(1, "28013 Madrid");
        // formatAddress joins an address's lines with newlines, checked here on an address built
        // by hand.
        assertEquals("Puerta del Sol\n28013 Madrid", new AddressItem(twoLines).formatAddress());
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        popup.performItemClick(0);
        TestApp.idle();
        // Picking a suggestion replaces the field text and moves the marker and the camera to that
        // place.
        assertEquals("Puerta del Sol, 28013 Madrid, Spain", a.searchView.getText().toString());
        assertAt(40.4168, -3.7038, marker().getPosition());
        assertAt(40.4168, -3.7038, map.getCameraPosition().target);

        // Clearing empties the field, and the watcher then hides the button.
        click(a.clearSearchButton);
        assertEquals("", a.searchView.getText().toString());
        assertEquals(View.GONE, a.clearSearchButton.getVisibility());
    }

    @Test
    public void searchActionMovesToAKnownPlaceOrToastsNotFound() {
        startWithSearchFocused();
        a.searchView.setText("Oslo");
        // The search action toasts the typed text, clears the field and moves the marker and
        // camera to the place found.
        a.searchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.idle();
        assertEquals("Oslo", ShadowToast.getTextOfLatestToast());
        assertEquals("", a.searchView.getText().toString());
        assertAt(59.9075, 10.7531, marker().getPosition());
        assertAt(59.9075, 10.7531, map.getCameraPosition().target);

        // An unknown name and empty text both give the not-found toast, clear the field and leave
        // the marker where it was.
        for (String unknown : new String[] {"Atlantis", ""}) {
            a.searchView.setText(unknown);
            a.searchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            TestApp.idle();
            assertEquals(a.getString(R.string.textNoEncontrado), ShadowToast.getTextOfLatestToast());
            assertEquals("", a.searchView.getText().toString());
            assertAt(59.9075, 10.7531, marker().getPosition());
        }
    }

    @Test
    public void menuShowsFiveEntriesWithIconsAndOpensFavorites() {
        start();
        ListView list = menu();
        int[] titles = {R.string.menu_favoritos, R.string.menu_guardar_favorito, R.string.title_ayuda,
                R.string.textMenuPrivacidad, R.string.title_configuracion};
        // Five entries, each with a title and a visible icon, in the order favorites, save, help,
        // privacy, configuration.
        assertEquals(5, list.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            View item = list.getAdapter().getView(i, null, list);
            assertEquals(a.getString(titles[i]), text(item.findViewById(androidx.appcompat.R.id.title)));
            ImageView icon = item.findViewById(androidx.appcompat.R.id.icon);
            assertEquals(View.VISIBLE, icon.getVisibility());
            assertNotNull(icon.getDrawable());
        }
        // The first entry starts the favorites list for a result.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        TestApp.idle();
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ShowFavListActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void saveFavoriteStoresTheNextEntryOrNothingOnCancel() {
        // One favorite is already saved, so the new one takes index 1 and the count becomes 2.
        prefs("MyPref").edit().putInt("Contador", 1).putString("Decimal_0", "Sol\n40.4168, -3.7038").commit();
        start();
        tap(40.4168, -3.7038);
        pick(1);
        assertTrue(a.dialog.isShowing());
        // The label field starts with a default text, and the coordinates are shown below in both
        // forms.
        assertEquals(a.getString(R.string.title_etiqueta_fav_ini), text(dlg(R.id.editFav)));
        assertEquals("40.4168, -3.7038", text(dlg(R.id.textFav)));
        assertEquals(MADRID_DMS, text(dlg(R.id.textDetalleGMS)));
        ((EditText) dlg(R.id.editFav)).setText("Casa");
        click(dlg(R.id.buttonAceptar));
        assertFalse(a.dialog.isShowing());
        assertEquals("Casa\n40.4168, -3.7038", prefs("MyPref").getString("Decimal_1", null));
        assertEquals(2, prefs("MyPref").getInt("Contador", 0));
        assertEquals("Casa\n40.4168, -3.7038", MapsActivity.favorites.get(1));
        // After accept the entry is in the preferences and the static list, and a toast confirms
        // the save.
        assertTrue(ShadowToast.showedToast(a.getString(R.string.Favoritos)));

        // Cancelling a second save leaves the count at 2.
        pick(1);
        click(dlg(R.id.buttonCancelar));
        assertFalse(a.dialog.isShowing());
        assertEquals(2, prefs("MyPref").getInt("Contador", 0));
    }

    @Test
    public void borrarDeletesEveryFavorite() {
        prefs("MyPref").edit().putInt("Contador", 2).putString("Decimal_0", "A\n1.0, 2.0")
                .putString("Decimal_1", "B\n3.0, 4.0").commit();
        start();
        // The configuration dialog's delete button removes every MyPref key and empties the static
        // list.
        pick(4);
        click(find(R.string.borrar_favoritos));
        assertTrue(prefs("MyPref").getAll().isEmpty());
        assertTrue(MapsActivity.favorites.isEmpty());
        assertTrue(ShadowToast.showedToast("Borrado"));
    }

    @Test
    public void configurationShowsSavesAndAppliesItsValues() {
        start();
        pick(4);
        // The defaults are latitude 0, zoom "1", type NORMAL, box 4 checked and file name
        // "favorites".
        assertEquals("0", text(dlg(R.id.editConfigLat)));
        assertEquals("1", ((Spinner) dlg(R.id.spinnerZoom)).getSelectedItem());
        assertEquals("NORMAL", ((Spinner) dlg(R.id.spinnerTpMapa)).getSelectedItem());
        assertTrue(((CheckBox) dlg(R.id.checkBox4)).isChecked());
        assertEquals("favorites", text(dlg(R.id.editConfigFichero)));
        ((EditText) dlg(R.id.editConfigLat)).setText("-33.8568");
        ((EditText) dlg(R.id.editConfigLon)).setText("151.2153");
        ((Spinner) dlg(R.id.spinnerZoom)).setSelection(5);
        ((Spinner) dlg(R.id.spinnerTpMapa)).setSelection(1);
        // Unchecking boxes 3 and 4 hides the UTM and MGRS rows and their lines in the share text,
        // as the checks after accept show.
        click(dlg(R.id.checkBox3));
        click(dlg(R.id.checkBox4));
        ((EditText) dlg(R.id.editConfigCarpeta)).setText("Mapas");
        ((EditText) dlg(R.id.editConfigFichero)).setText("Lugares");
        TestApp.idle();
        click(dlg(R.id.buttonConfigAceptar));

        assertFalse(a.dialog.isShowing());
        SharedPreferences p = prefs("MyPrefConfig");
        assertEquals("151.2153", p.getString("LonConfig", null));
        // Spinner position 5 is saved as zoom "10", and type position 1 gives the satellite map.
        assertEquals("10", p.getString("ZoomConfig", null));
        assertEquals(1, p.getInt("MapaConfigPos", 0));
        assertFalse(p.getBoolean("MGRSConfig", true));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        assertEquals(10f, map.getCameraPosition().zoom, 0);
        assertAt(-33.8568, 151.2153, marker().getPosition());
        // Folder and file names are kept in static fields, which the export reads.
        assertEquals("Mapas", MapsActivity.folderName);
        assertEquals("Lugares", MapsActivity.fileName);
        View w = tap(-33.8568, 151.2153).getInfoWindowView();
        assertEquals(View.VISIBLE, w.findViewById(R.id.tableRowGMS).getVisibility());
        assertEquals(View.GONE, w.findViewById(R.id.tableRowUTM).getVisibility());
        assertEquals(View.GONE, w.findViewById(R.id.tableRowMGRS).getVisibility());
        String body = shared();
        // Only the degree-minute-second label remains in the shared text.
        assertTrue(body.contains("GMS:") && !body.contains("UTM:") && !body.contains("MGRS:"));

        // Reopening the dialog shows the saved values rather than the defaults.
        pick(4);
        assertEquals("-33.8568", text(dlg(R.id.editConfigLat)));
        assertEquals("SATELITE", ((Spinner) dlg(R.id.spinnerTpMapa)).getSelectedItem());
        assertFalse(((CheckBox) dlg(R.id.checkBox3)).isChecked());
    }

    @Test
    public void configurationRefusesOutOfRangeCoordinatesAndCancels() {
        start();
        pick(4);
        ((EditText) dlg(R.id.editConfigLat)).setText("10");
        // Cancel closes the dialog without saving the changed latitude.
        click(dlg(R.id.buttonConfigCancelar));
        assertFalse(a.dialog.isShowing());
        assertFalse(prefs("MyPrefConfig").contains("LatConfig"));

        pick(4);
        // Latitudes 85.1 and -86 and longitudes 180 and -180 are each refused.
        String[][] bad = {{"85.1", "0"}, {"-86", "0"}, {"0", "180"}, {"0", "-180"}};
        for (String[] c : bad) {
            ((EditText) dlg(R.id.editConfigLat)).setText(c[0]);
            ((EditText) dlg(R.id.editConfigLon)).setText(c[1]);
            click(dlg(R.id.buttonConfigAceptar));
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            // When the longitude is the valid 0, the alert is the latitude one; otherwise it is
            // the longitude one.
            assertEquals(a.getString(c[1].equals("0") ? R.string.alerta_lat_decimal : R.string.alerta_lon_decimal),
                    shadowOf(alert).getMessage().toString());
            // After a refusal the dialog stays open and nothing is saved.
            assertTrue(a.dialog.isShowing());
            assertFalse(prefs("MyPrefConfig").contains("LatConfig"));
        }
        ((EditText) dlg(R.id.editConfigLat)).setText("");
        ((EditText) dlg(R.id.editConfigLon)).setText("");
        // Empty coordinate fields are accepted and saved as "0".
        click(dlg(R.id.buttonConfigAceptar));
        assertFalse(a.dialog.isShowing());
        assertEquals("0", prefs("MyPrefConfig").getString("LatConfig", null));
        assertEquals("0", prefs("MyPrefConfig").getString("LonConfig", null));
    }

    @Test
    public void helpShowsTheHelpDialog() {
        start();
        pick(2);
        // The help entry opens the shared dialog with the help title, icon and text.
        assertDialog(R.string.title_ayuda, R.drawable.ic_ayuda, R.string.texto_ayuda);
    }

    @Test
    public void privacyShowsItsDialogAndExitCloses() {
        start();
        pick(3);
        assertDialog(R.string.textMenuPrivacidad, R.drawable.ic_action_privacy, R.string.texto_privacidad);
        // The privacy dialog's exit button closes the dialog.
        click(dlg(R.id.botonSalir));
        assertFalse(a.dialog.isShowing());
    }
}

/*
 * Drives the favorites screens through Robolectric the way a user would. Each test starts the map
 * screen, saves favorites by tapping the map, the marker and the save menu entry, then builds the
 * list activity from the intent the map screen started. It then acts on rows, header buttons and
 * dialogs. Results are carried back by hand with receiveResult, so the order start, openList,
 * action, backToMaps matters. Checks compare the preferences, the static favorites list and the
 * rows shown in one step.
 */
package com.selnelor.mymap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Favorites: the list, its dialogs, export, import and multiple choice. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Each entry is a label, a newline and "lat, lon", the form the app stores; save splits it
     * back into these three parts.
     */
    static final String[] FAV = {"Casa\n40.4168, -3.7038", "Trabajo\n41.3874, 2.1686",
            "Playa\n-33.8688, 151.2093"};

    /**
     * State shared by the helpers: the map screen and its map, the request that opened the list
     * and the list activity, and the request that opened multiple choice. start, openList and
     * openSeveral set these fields.
     */
    MapsActivity maps;
    GoogleMap map;
    IntentForResult listRequest;
    ShowFavListActivity list;
    IntentForResult severalRequest;

    // ---- what the user does ----

    @Test
    public void listShowsHeaderAndFavoritesAndTappedRowPutsMarkerOnIt() {
        start(3);
        openList();
        ListView lv = list.listView;
        // The header holding the three file and selection buttons is list position 0, so favorite
        // i sits at position i + 1.
        assertEquals(1, lv.getHeaderViewsCount());
        for (int id : new int[] {R.id.boton_guardar_fichero, R.id.boton_importar_fichero, R.id.boton_sel_multiple}) {
            View button = lv.getChildAt(0).findViewById(id);
            assertTrue(button.isShown() && button.hasOnClickListeners());
        }
        assertSaved(FAV);
        for (int i = 0; i < 3; i++) {
            assertTrue(row(i).findViewById(R.id.left).isShown() && row(i).findViewById(R.id.right).isShown());
        }
        // Position 2 is favorite 1 once the header is counted, so the list finishes with "[1]" as
        // its result.
        lv.performItemClick(row(1), 2, lv.getItemIdAtPosition(2));
        assertTrue(list.isFinishing());
        assertEquals("[1]", shadowOf(list).getResultIntent().getStringExtra("favorito"));
        backToMaps();
        // Returning one position puts a single marker on that favorite and centers the camera on
        // it.
        assertMarkers(new LatLng(41.3874, 2.1686));
        assertEquals(new LatLng(41.3874, 2.1686), map.getCameraPosition().target);
    }

    @Test
    public void editShowsFavoriteAcceptRelabelsItCancelKeepsIt() {
        start(2);
        openList();
        row(1).findViewById(R.id.left).performClick();
        // The edit dialog splits the stored entry: the label goes into the editable field, and the
        // coordinates go into the text below, along with their degree-minute-second form.
        assertEquals("Trabajo", text(list.dialog, R.id.editFav));
        assertEquals("41.3874, 2.1686", text(list.dialog, R.id.textFav));
        assertEquals(UtmConverter.formatLatLon(41.3874, 2.1686), text(list.dialog, R.id.textDetalleGMS));
        ((EditText) list.dialog.findViewById(R.id.editFav)).setText("Oficina");
        // Cancelling after typing must leave both the preferences and the list unchanged.
        list.dialog.findViewById(R.id.buttonCancelar).performClick();
        assertFalse(list.dialog.isShowing());
        assertSaved(FAV[0], FAV[1]);

        row(1).findViewById(R.id.left).performClick();
        ((EditText) list.dialog.findViewById(R.id.editFav)).setText("Oficina");
        list.dialog.findViewById(R.id.buttonAceptar).performClick();
        assertFalse(list.dialog.isShowing());
        // Accept rewrites only entry 1, and its coordinates stay as stored.
        assertSaved(FAV[0], "Oficina\n41.3874, 2.1686");
    }

    @Test
    public void deleteShowsFavoriteAcceptRemovesItAndShiftsLaterOnesCancelKeepsIt() {
        start(3);
        openList();
        // The delete dialog shows the same split as the edit dialog, but the label is not
        // editable.
        row(1).findViewById(R.id.right).performClick();
        assertEquals("Trabajo", text(list.dialog, R.id.labelFav));
        assertEquals("41.3874, 2.1686", text(list.dialog, R.id.textFav));
        assertEquals(UtmConverter.formatLatLon(41.3874, 2.1686), text(list.dialog, R.id.textDetalleGMS));
        list.dialog.findViewById(R.id.buttonCancelar).performClick();
        assertFalse(list.dialog.isShowing());
        assertSaved(FAV);

        // Deleting the middle entry moves the last one down to key Decimal_1; assertSaved also
        // checks that no key is left at Decimal_2.
        delete(1);
        assertSaved(FAV[0], FAV[2]);
    }

    @Test
    public void exportWritesEveryFavoriteToTheConfiguredFile() throws IOException {
        start(3);
        // Menu entry 4 opens the configuration dialog, where the export folder and file name are
        // set.
        menu(4);
        maps.configFolderEdit.setText("MisSitios");
        maps.configFileEdit.setText("sitios");
        maps.dialog.findViewById(R.id.buttonConfigAceptar).performClick();
        openList();
        File file = new File(Environment.getExternalStorageDirectory(), "MisSitios/sitios.txt");
        // Exporting twice shows the file is rewritten rather than appended to: three favorites of
        // two lines each give six lines after both rounds.
        for (int round = 0; round < 2; round++) {
            confirm(R.id.boton_guardar_fichero, "MisSitios/sitios.txt");
            String written = new String(Files.readAllBytes(file.toPath()), "UTF-8");
            assertEquals("lines after export " + (round + 1), 6, written.split("\n").length);
            for (String fav : FAV) {
                assertTrue(written, written.contains(fav + "\n"));
            }
            // The toast names the folder and file without the ".txt" extension.
            assertTrue(ShadowToast.getTextOfLatestToast().endsWith("MisSitios/sitios"));
        }
    }

    @Test
    public void importAppendsTheFileFavoritesToSavedOnesAndList() throws IOException {
        start(2);
        // Two entries, each a label line followed by a coordinate line with four decimals, a comma
        // and a space.
        write("Faro\n43.3858, -8.4066\nPuerto\n36.1408, -5.3536\n");
        openList();
        // With no configuration change, the import dialog names the default path
        // Geoposition/Favorites.txt.
        confirm(R.id.boton_importar_fichero, "Geoposition/Favorites.txt");
        assertEquals(list.getString(R.string.import_fav_realizado), ShadowToast.getTextOfLatestToast());
        // Imported entries are appended after the existing ones and take keys Decimal_2 and
        // Decimal_3.
        assertSaved(FAV[0], FAV[1], "Faro\n43.3858, -8.4066", "Puerto\n36.1408, -5.3536");
    }

    @Test
    public void severalPutsAMarkerOnEachCheckedFavoriteAndNoneChangesNothing() {
        start(3);
        openList();
        SelMultipleFavActivity sel = openSeveral();
        // Confirming with nothing checked returns RESULT_CANCELED, so the multiple choice screen
        // closes while the list stays open.
        confirmSeveral(sel);
        assertTrue(sel.isFinishing());
        assertFalse(list.isFinishing());

        sel = openSeveral();
        ListView lv = sel.listView;
        assertEquals(3, lv.getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(FAV[i], ((CheckedTextView) lv.getChildAt(i)).getText().toString());
        }
        // This screen has no header, so positions 0 and 2 are favorites 0 and 2.
        lv.performItemClick(lv.getChildAt(0), 0, lv.getItemIdAtPosition(0));
        lv.performItemClick(lv.getChildAt(2), 2, lv.getItemIdAtPosition(2));
        assertTrue(((CheckedTextView) lv.getChildAt(2)).isChecked());
        confirmSeveral(sel);
        // With positions returned, the list finishes and passes them on to the map screen.
        assertTrue(list.isFinishing());
        backToMaps();
        // Markers appear in checked order, one for each checked favorite, and the saved favorites
        // stay as they were.
        assertMarkers(new LatLng(40.4168, -3.7038), new LatLng(-33.8688, 151.2093));
        assertSaved(FAV);
    }

    // ---- rules and error paths ----

    @Test
    public void deletingFirstAndLastShiftsKeysAndLaterSavesStayAligned() {
        start(3);
        openList();
        // Deletes the last entry, then the first entry twice, which empties the store; each step
        // also checks that no key is left past the new end.
        delete(2);
        assertSaved(FAV[0], FAV[1]);
        delete(0);
        assertSaved(FAV[1]);
        delete(0);
        assertSaved();

        // Going back without a selection returns to the map, which still shows the marker from the
        // last save.
        list.onBackPressed();
        backToMaps();
        assertMarkers(new LatLng(-33.8688, 151.2093));
        // Saving after the store was emptied must reuse key Decimal_0, which shows the counter
        // went back to zero.
        save(FAV[2]);
        openList();
        assertSaved(FAV[2]);
        // Position 1 is favorite 0, the only one left, so the marker stays at its place.
        list.listView.performItemClick(row(0), 1, 1);
        backToMaps();
        assertMarkers(new LatLng(-33.8688, 151.2093));
    }

    @Test
    public void importRejectsAMalformedFileWholeAndReportsAMissingOne() throws IOException {
        start(2);
        openList();
        // Each file is refused as a whole: a second entry without a comma, a latitude without
        // decimals, a longitude without decimals, no space after the comma, and hemisphere
        // letters.
        for (String bad : new String[] {"Faro\n43.3858, -8.4066\nPuerto\n36.1408 -5.3536\n",
                "Faro\n43, -8.4066\n", "Faro\n43.3858, -8\n", "Faro\n43.3858,-8.4066\n",
                "Faro\nN 43.3858, W 8.4066\n"}) {
            write(bad);
            // Clearing the toasts first ensures the message read next comes from this import.
            ShadowToast.reset();
            confirm(R.id.boton_importar_fichero, "Geoposition/Favorites.txt");
            assertEquals(list.getString(R.string.import_fav_formato_incorrecto), ShadowToast.getTextOfLatestToast());
            assertSaved(FAV[0], FAV[1]);
        }
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Geoposition/Favorites.txt").delete());
        confirm(R.id.boton_importar_fichero, "Geoposition/Favorites.txt");
        // A missing file is reported by its name, and the favorites stay unchanged.
        assertEquals("Fichero Favorites.txt no encontrado", ShadowToast.getTextOfLatestToast());
        assertSaved(FAV[0], FAV[1]);
    }

    // ---- the user's steps ----

    /** Starts the app and saves the first n favorites. */
    void start(int n) {
        maps = TestApp.start();
        map = TestApp.map(maps);
        // Saving in order stores FAV[i] under key Decimal_i.
        for (int i = 0; i < n; i++) {
            save(FAV[i]);
        }
    }

    /** Taps the map and the marker there, then menu "save favorite", types the label, accepts. */
    void save(String fav) {
        // Splitting on a newline or on comma-space gives the label, the latitude and the
        // longitude: "Casa\n40.4168, -3.7038" becomes "Casa", "40.4168", "-3.7038".
        String[] part = fav.split("\n|, ");
        map.tapMap(new LatLng(Double.parseDouble(part[1]), Double.parseDouble(part[2])));
        // The newest marker is the last in the map's list; tapping it makes its spot the one the
        // favorite is saved from.
        map.tapMarker(map.getMarkers().get(map.getMarkers().size() - 1));
        menu(1);
        ((EditText) maps.dialog.findViewById(R.id.editFav)).setText(part[0]);
        maps.dialog.findViewById(R.id.buttonAceptar).performClick();
        TestApp.idle();
    }

    /** Taps the map screen's menu button, then its entry i (0 favorites, 1 save, 4 configuration). */
    void menu(int i) {
        ArrayList<View> found = new ArrayList<>();
        // The menu button is found by its content description rather than by text.
        maps.getWindow().getDecorView().findViewsWithText(found, maps.getString(R.string.desc_menu),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        TestApp.idle();
        // The popup holding the menu entries is searched from the last window view, the most
        // recently added one.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView items = listIn(windows.get(windows.size() - 1));
        items.performItemClick(items.getChildAt(i), i, items.getItemIdAtPosition(i));
        TestApp.idle();
    }

    /**
     * A depth-first search that returns the first ListView in a view tree, or null when there is
     * none; the loop stops as soon as a child's subtree yields one.
     */
    static ListView listIn(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        ListView found = null;
        for (int i = 0; v instanceof ViewGroup && found == null && i < ((ViewGroup) v).getChildCount(); i++) {
            found = listIn(((ViewGroup) v).getChildAt(i));
        }
        return found;
    }

    void openList() {
        menu(0);
        // Under Robolectric the map screen only records its start request, so the list activity is
        // built here from that recorded intent.
        listRequest = shadowOf(maps).getNextStartedActivityForResult();
        assertEquals(ShowFavListActivity.class.getName(), listRequest.intent.getComponent().getClassName());
        list = Robolectric.buildActivity(ShowFavListActivity.class, listRequest.intent).setup().get();
        TestApp.idle();
    }

    void backToMaps() {
        // Hands the list's result code and intent to the map screen's onActivityResult, as the
        // system would when the list finishes.
        shadowOf(maps).receiveResult(listRequest.intent, shadowOf(list).getResultCode(),
                shadowOf(list).getResultIntent());
        TestApp.idle();
    }

    /** The laid-out row of favorite i (position 0 is the header). */
    View row(int i) {
        // getChildAt counts only the laid-out rows, so the first visible position is subtracted
        // and 1 is added for the header; with the first visible position at 0, favorite 2 is child
        // 3.
        return list.listView.getChildAt(i + 1 - list.listView.getFirstVisiblePosition());
    }

    void delete(int i) {
        row(i).findViewById(R.id.right).performClick();
        list.dialog.findViewById(R.id.buttonAceptar).performClick();
        assertFalse(list.dialog.isShowing());
    }

    /** Taps a header button and confirms its dialog, which names the file. */
    void confirm(int button, String file) {
        // Child 0 is the header row, which holds the export, import and selection buttons.
        list.listView.getChildAt(0).findViewById(button).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation message ends with the file path, for example "MisSitios/sitios.txt"
        // after the configuration change.
        assertTrue(shadowOf(alert).getMessage().toString().endsWith(file));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    SelMultipleFavActivity openSeveral() {
        list.listView.getChildAt(0).findViewById(R.id.boton_sel_multiple).performClick();
        // The list starts multiple choice for a result, and that request is kept so confirmSeveral
        // can return the answer to the list.
        severalRequest = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(SelMultipleFavActivity.class.getName(), severalRequest.intent.getComponent().getClassName());
        SelMultipleFavActivity sel = Robolectric.buildActivity(SelMultipleFavActivity.class,
                severalRequest.intent).setup().get();
        TestApp.idle();
        return sel;
    }

    /** Taps the OK button and carries the result back to the list. */
    void confirmSeveral(SelMultipleFavActivity sel) {
        ((ViewGroup) sel.listView.getParent()).getChildAt(0).performClick();
        // The OK button tapped above is the first child of the layout that holds the list; its
        // result is then delivered to the list activity.
        shadowOf(list).receiveResult(severalRequest.intent,
                shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        TestApp.idle();
    }

    void write(String content) throws IOException {
        // The same path the import dialog names by default; the parent folders are created first
        // so that FileWriter can open the file.
        File file = new File(Environment.getExternalStorageDirectory(), "Geoposition/Favorites.txt");
        file.getParentFile().mkdirs();
        // try-with-resources closes the writer, which flushes the content before the import reads
        // it.
        try (FileWriter out = new FileWriter(file)) {
            out.write(content);
        }
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    // ---- checks ----

    /** The saved favorites (MyPref), the app's list and the rows shown are exactly favs. */
    void assertSaved(String... favs) {
        // Contador holds the saved count and Decimal_i holds each entry; checking that Decimal_n
        // is absent catches a stale key left behind after a delete.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
        assertEquals(favs.length, prefs.getInt("Contador", 0));
        assertNull(prefs.getString("Decimal_" + favs.length, null));
        assertEquals(List.of(favs), MapsActivity.favorites);
        // Running posted work first lets the adapter's change reach the ListView before its rows
        // are counted.
        TestApp.idle();
        // One more than the favorites, for the header row.
        assertEquals(favs.length + 1, list.listView.getCount());
        for (int i = 0; i < favs.length; i++) {
            assertEquals(favs[i], prefs.getString("Decimal_" + i, null));
            assertEquals(favs[i], ((TextView) row(i).findViewById(R.id.text)).getText().toString());
        }
    }

    /**
     * Positions are compared in the map's marker order, so both the count and the order must
     * match.
     */
    void assertMarkers(LatLng... positions) {
        List<LatLng> shown = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            shown.add(marker.getPosition());
        }
        assertEquals(List.of(positions), shown);
    }
}

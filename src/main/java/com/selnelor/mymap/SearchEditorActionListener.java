/*
 * Geocodes the search field's text when the keyboard's search action fires. On a hit it shows the
 * query, hides the keyboard, clears the field and places a marker at the first result. On a miss
 * it clears the field, hides the keyboard and shows a not-found message.
 */
package com.selnelor.mymap;

import android.location.Address;
import android.location.Geocoder;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private MapsActivity activity;

    SearchEditorActionListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other editor action is not handled here and returns false below.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            try {
                Geocoder geo = new Geocoder(activity.getBaseContext());
                String textoBuscar = activity.searchView.getText().toString();
                // Only the first match is requested, and the lookup runs synchronously on the
                // calling thread.
                List<Address> addresses = geo.getFromLocationName(textoBuscar, 1);
                // A null list and an empty list are both treated as not found.
                if (addresses != null && addresses.size() > 0) {
                    Toast.makeText(activity.getApplicationContext(),
                            activity.searchView.getText().toString(),
                            Toast.LENGTH_SHORT).show();

                    Address addr = addresses.get(0);
                    LatLng busqueda = new LatLng(addr.getLatitude(), addr.getLongitude());
                    activity.hideKeyboard();

                    activity.searchView.setText("");
                    activity.placeMarker(busqueda);
                } else {
                    activity.searchView.setText("");
                    activity.hideKeyboard();
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().
                            getText(R.string.textNoEncontrado), Toast.LENGTH_SHORT).show();
                }
            } catch (IOException ex) {
                // An I/O failure is only logged: the field keeps its text and no message is shown.
                ex.printStackTrace();
            }
            // The search action is handled here: the editor must not also send it on as an ENTER
            // key, which would run a second lookup on the cleared field.
            return true;
        }
        return false;
    }
}

/*
 * Handles a tap on a suggested address by copying its formatted text into the search field, then
 * geocoding that same text again to place a marker at the first match. A failed match clears the
 * field and reports not found.
 */
package com.selnelor.mymap;

import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

class SearchResultClickListener implements AdapterView.OnItemClickListener {

    private MapsActivity activity;

    SearchResultClickListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AddressItem address = (AddressItem)adapterView.getItemAtPosition(position);
        activity.searchView.setText(address.formatAddress());

        try {
            Geocoder geo = new Geocoder(activity.getBaseContext());
            // The coordinates come from a fresh lookup of the formatted text, not from the chosen
            // AddressItem itself.
            List<Address> addresses = geo.getFromLocationName(address.formatAddress(), 1);
            if (addresses != null && addresses.size() > 0) {
                Address addr = addresses.get(0);
                LatLng busqueda = new LatLng(addr.getLatitude(), addr.getLongitude());

                activity.hideKeyboard();
                activity.placeMarker(busqueda);
            } else {
                activity.searchView.setText("");
                activity.hideKeyboard();
                Toast.makeText(activity.getApplicationContext(), activity.getResources().
                        getText(R.string.textNoEncontrado), Toast.LENGTH_SHORT).show();
            }
        } catch (IOException ex){
            // On an I/O error the field keeps the chosen address and no marker is placed.
            ex.printStackTrace();
        }
    }
}

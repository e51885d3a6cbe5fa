/*
 * Builds the content of a marker's info window. Each call inflates a fresh layout and records the
 * marker position and the row views on the activity. It shows or hides each coordinate row by the
 * activity's show flags and fills visible rows with decimal, DMS, UTM and MGRS text. The joined
 * text is left in activity.copyText. Because getInfoWindow returns null, the map keeps its default
 * frame around these contents.
 */
package com.selnelor.mymap;

import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class InfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    final MapsActivity activity;

    InfoWindowAdapter(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // A new layout is inflated on every call, so the view fields stored on the activity point
        // at the window built most recently.
        View v = activity.getLayoutInflater().inflate(R.layout.windowlayout , null);
        // currentLatLng.latitude and .longitude go to the formatters as latitude and longitude.
        activity.currentLatLng = marker.getPosition();
        activity.decText  = (TextView) v.findViewById(R.id.tv_lat);
        activity.gmsText  = (TextView) v.findViewById(R.id.tv_lng);
        activity.utmText  = (TextView) v.findViewById(R.id.tv_utm);
        activity.mgrsText = (TextView) v.findViewById(R.id.tv_mgrs);
        activity.decRow = (TableRow) v.findViewById(R.id.tableRowDEC);
        activity.gmsRow = (TableRow) v.findViewById(R.id.tableRowGMS);
        activity.utmRow = (TableRow) v.findViewById(R.id.tableRowUTM);
        activity.mgrsRow = (TableRow) v.findViewById(R.id.tableRowMGRS);

        // A new converter is made per call; its format methods work through UtmConverter's static
        // fields.
        UtmConverter utm_converter = new UtmConverter();
        if (activity.showDecimal) {
            activity.decRow.setVisibility(View.VISIBLE);
            activity.decText.setText(MapsActivity.roundTo(activity.currentLatLng.latitude, 6) + ", " + MapsActivity.roundTo(activity.currentLatLng.longitude, 6));
        } else {
            activity.decRow.setVisibility(View.GONE);
        }

        if (activity.showGms) {
            activity.gmsRow.setVisibility(View.VISIBLE);
            // gmsText shows the DMS text of both coordinates.
            activity.gmsText.setText(UtmConverter.formatLatLon(activity.currentLatLng.latitude, activity.currentLatLng.longitude));
        } else {
            activity.gmsRow.setVisibility(View.GONE);
        }

        if (activity.showUtm) {
            activity.utmRow.setVisibility(View.VISIBLE);
            // Coordinates are narrowed to float before UTM formatting.
            activity.utmText.setText(utm_converter.formatUtm((float)activity.currentLatLng.latitude, (float)activity.currentLatLng.longitude));
        } else {
            activity.utmRow.setVisibility(View.GONE);
        }

        if (activity.showMgrs) {
            activity.mgrsRow.setVisibility(View.VISIBLE);
            // Precision 5 gives five-digit easting and northing, which is 1 m resolution.
            activity.mgrsText.setText(utm_converter.formatMgrs(activity.currentLatLng.latitude, activity.currentLatLng.longitude, 5.0F));
        } else {
            activity.mgrsRow.setVisibility(View.GONE);
        }

        // Joins all four texts, hidden rows included; hidden rows get no text in this call, so
        // they contribute whatever the inflated layout holds.
        activity.copyText = activity.decText.getText().toString() + "\n" +
                activity.gmsText.getText().toString() + "\n" +
                activity.utmText.getText().toString() + "\n" +
                activity.mgrsText.getText().toString();

        return v;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Null makes the map draw its default frame and call getInfoContents for the inside.
        return null;
    }
}

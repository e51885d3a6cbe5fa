package com.selnelor.mymap;

import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Inflates a fresh view on every call and points the activity's text and row fields at it, so
 * those fields refer to the latest window.
 */
class InfoWindowAdapter implements com.google.android.gms.maps.c.b_2 {
    final MapsActivity activity;

    InfoWindowAdapter(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public View a(com.google.android.gms.maps.model.c marker) {
        View v = activity.getLayoutInflater().inflate(R.layout.windowlayout , null);
        // markerPosition.a and .b go to the formatters as latitude and longitude.
        activity.markerPosition = marker.a();
        activity.tvLat  = (TextView) v.findViewById(R.id.tv_lat);
        activity.tvLng  = (TextView) v.findViewById(R.id.tv_lng);
        activity.tvUtm  = (TextView) v.findViewById(R.id.tv_utm);
        activity.tvMgrs = (TextView) v.findViewById(R.id.tv_mgrs);
        activity.rowDec = (TableRow) v.findViewById(R.id.tableRowDEC);
        activity.rowGms = (TableRow) v.findViewById(R.id.tableRowGMS);
        activity.rowUtm = (TableRow) v.findViewById(R.id.tableRowUTM);
        activity.rowMgrs = (TableRow) v.findViewById(R.id.tableRowMGRS);

        UtmConverter utm_converter = new UtmConverter();
        if (activity.showDec) {
            activity.rowDec.setVisibility(View.VISIBLE);
            activity.tvLat.setText(MapsActivity.roundDecimals(activity.markerPosition.a, 6) + ", " + MapsActivity.roundDecimals(activity.markerPosition.b, 6));
        } else {
            activity.rowDec.setVisibility(View.GONE);
        }

        if (activity.showGms) {
            activity.rowGms.setVisibility(View.VISIBLE);
            // tvLng shows the DMS text of both coordinates.
            activity.tvLng.setText(UtmConverter.formatLatLon(activity.markerPosition.a, activity.markerPosition.b));
        } else {
            activity.rowGms.setVisibility(View.GONE);
        }

        if (activity.showUtm) {
            activity.rowUtm.setVisibility(View.VISIBLE);
            // Narrowed to float because formatUtm takes floats.
            activity.tvUtm.setText(utm_converter.formatUtm((float)activity.markerPosition.a, (float)activity.markerPosition.b));
        } else {
            activity.rowUtm.setVisibility(View.GONE);
        }

        if (activity.showMgrs) {
            activity.rowMgrs.setVisibility(View.VISIBLE);
            // Precision 5 keeps five digits each of easting and northing.
            activity.tvMgrs.setText(utm_converter.formatMgrs(activity.markerPosition.a, activity.markerPosition.b, 5.0F));
        } else {
            activity.rowMgrs.setVisibility(View.GONE);
        }

        // Joins all four texts even for hidden rows, which keep the text they were inflated with.
        activity.markerInfoText = activity.tvLat.getText().toString() + "\n" +
                activity.tvLng.getText().toString() + "\n" +
                activity.tvUtm.getText().toString() + "\n" +
                activity.tvMgrs.getText().toString();

        return v;
    }

    @Override
    public View b(com.google.android.gms.maps.model.c marker) {
        return null;
    }
}

/*
 * When its view is clicked, empties the activity's search field by setting its text to an empty
 * string.
 */
package com.selnelor.mymap;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {

    final private MapsActivity activity;

    ClearSearchClickListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchView.setText("");
    }
}

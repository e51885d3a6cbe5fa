/*
 * Records the last selected spinner position in a static field shared by every instance; clearing
 * the selection leaves that value unchanged.
 */
package com.selnelor.mymap;

import android.view.View;
import android.widget.AdapterView;

public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    static int selectedPosition;

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        selectedPosition = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }
}

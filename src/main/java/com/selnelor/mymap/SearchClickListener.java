package com.selnelor.mymap;

import android.view.View;
import android.widget.EditText;

class SearchClickListener implements View.OnClickListener {
    final MapsActivity activity;
    final EditText input;

    SearchClickListener(MapsActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        // Searches with the text first, then hides the keyboard and closes searchPopup, which must
        // be non-null.
        activity.searchLocation(input.getText().toString());
        activity.hideKeyboard();
        activity.searchPopup.dismiss();
    }
}

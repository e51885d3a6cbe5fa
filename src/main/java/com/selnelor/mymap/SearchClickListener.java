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
        // Saves the favorite with the text first, then hides the keyboard and closes the dialog.
        activity.saveFavoriteWithLabel(input.getText().toString());
        activity.hideKeyboard();
        activity.dialog.dismiss();
    }
}

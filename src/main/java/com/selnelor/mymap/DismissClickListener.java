package com.selnelor.mymap;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final MapsActivity activity;

    DismissClickListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same closing steps as SearchClickListener, but without saving.
        activity.hideKeyboard();
        activity.dialog.dismiss();
    }
}

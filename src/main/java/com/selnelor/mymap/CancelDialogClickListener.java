/*
 * Closes the activity's shared dialog when the view this listener is attached to is clicked.
 */
package com.selnelor.mymap;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {

    final private MapsActivity activity;

    CancelDialogClickListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}

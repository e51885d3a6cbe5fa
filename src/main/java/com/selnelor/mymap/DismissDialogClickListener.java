/*
 * Dismisses the activity's shared dialog on click, with the same single call that
 * CancelDialogClickListener makes.
 */
package com.selnelor.mymap;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final private MapsActivity activity;

    DismissDialogClickListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}

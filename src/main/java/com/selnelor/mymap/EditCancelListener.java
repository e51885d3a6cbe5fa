package com.selnelor.mymap;

import android.view.View;

/**
 * Closes the edit dialog and keeps the old label.
 */
class EditCancelListener implements View.OnClickListener {

    final private ShowFavListActivity activity;

    EditCancelListener(ShowFavListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}

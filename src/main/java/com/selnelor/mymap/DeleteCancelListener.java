package com.selnelor.mymap;

import android.view.View;

/**
 * Closes the delete dialog and keeps the favorite.
 */
class DeleteCancelListener implements View.OnClickListener {

    final private ShowFavListActivity activity;

    DeleteCancelListener(ShowFavListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}

package com.selnelor.mymap;

import android.view.View;

/**
 * Removes the favorite shown in the delete dialog and closes the dialog.
 */
class DeleteAcceptListener implements View.OnClickListener {

    final private ShowFavListActivity activity;
    final private int position;

    DeleteAcceptListener(ShowFavListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.removeFavorite(position);
        activity.dialog.dismiss();
    }
}

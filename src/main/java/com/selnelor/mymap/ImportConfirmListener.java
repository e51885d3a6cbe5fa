package com.selnelor.mymap;

import android.content.DialogInterface;

/**
 * Imports the favorites file once the user confirms, then shows the longer list.
 */
class ImportConfirmListener implements DialogInterface.OnClickListener {

    final private ShowFavListActivity activity;

    ImportConfirmListener(ShowFavListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.importFavorites();
        activity.adapter.notifyDataSetChanged();
    }
}

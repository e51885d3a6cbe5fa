/*
 * When a dialog button is pressed, builds the favorites text on the list activity and exports it
 * to a file named after the maps activity's file name.
 */
package com.selnelor.mymap;

import android.content.DialogInterface;

class SaveFavoritesDialogListener implements DialogInterface.OnClickListener {

    final private ShowFavListActivity activity;

    SaveFavoritesDialogListener(ShowFavListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.buildFavText();
        // The file name is fileName with a .txt suffix.
        activity.exportFavorites(activity.getApplicationContext(),
                activity.mapsActivity.fileName + ".txt", activity.favText);
    }
}

/*
 * Saves the configuration dialog's fields through the activity's preference editor when its
 * coordinates validate, then closes the dialog and reapplies the stored configuration. The map
 * type position comes from a static field on SpinnerSelectionListener, not from the spinner.
 */
package com.selnelor.mymap;

import android.view.View;

class SaveConfigClickListener implements View.OnClickListener {

    private MapsActivity activity;

    SaveConfigClickListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // If validation fails, nothing is saved and the dialog stays open.
        if (activity.validateCoordinates()) {
            // A value of -1 or less means no selection was recorded, so the first map type,
            // position 0, is used instead.
            if (SpinnerSelectionListener.selectedPosition > -1) {
                activity.mapTypePos = SpinnerSelectionListener.selectedPosition;
            } else {
                activity.mapTypePos = 0;
            }
            activity.configEditor.putString("LatConfig", activity.configLatEdit.getText().toString());
            activity.configEditor.putString("LonConfig", activity.configLonEdit.getText().toString());
            // Spinner selections are stored as text through String.valueOf, so a null selection is
            // saved as the string null.
            activity.configEditor.putString("ZoomConfig", String.valueOf(activity.zoomSpinner.
                    getSelectedItem()));
            activity.configEditor.putString("MapaConfig", String.valueOf(activity.mapTypeSpinner.
                    getSelectedItem()));
            activity.configEditor.putInt("MapaConfigPos", activity.mapTypePos);
            activity.configEditor.putBoolean("DecConfig", activity.decCheck.isChecked());
            activity.configEditor.putBoolean("GMSConfig", activity.gmsCheck.isChecked());
            activity.configEditor.putBoolean("UTMConfig", activity.utmCheck.isChecked());
            activity.configEditor.putBoolean("MGRSConfig", activity.mgrsCheck.isChecked());
            activity.configEditor.putBoolean("GmapsConfig", activity.gmapsCheck.isChecked());
            activity.configEditor.putString("CarpetaConfig", activity.configFolderEdit.getText().toString());
            activity.configEditor.putString("FicheroConfig", activity.configFileEdit.getText().toString());
            // commit() writes synchronously, so the values are persisted before the dialog closes
            // and restoreConfig runs.
            activity.configEditor.commit();
            activity.dialog.dismiss();
            activity.restoreConfig();
        }
    }
}

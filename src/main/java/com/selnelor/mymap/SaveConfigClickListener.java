package com.selnelor.mymap;

import android.view.View;

class SaveConfigClickListener implements View.OnClickListener {

    private MapsActivity activity;

    SaveConfigClickListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When the fields are invalid, nothing is saved and the dialog stays open.
        if (activity.isConfigValid()) {
            // A negative value means no spinner selection was recorded, so the first map type is
            // used.
            if (SpinnerSelectionListener.selectedPosition > -1) {
                activity.mapTypePosition = SpinnerSelectionListener.selectedPosition;
            } else {
                activity.mapTypePosition = 0;
            }
            // These keys must match the ones read when the configuration is loaded. Coordinates
            // are stored as the raw text that was entered.
            activity.editor.putString("LatConfig", activity.latEdit.getText().toString());
            activity.editor.putString("LonConfig", activity.lonEdit.getText().toString());
            activity.editor.putString("ZoomConfig", String.valueOf(activity.zoomSpinner.
                    getSelectedItem()));
            activity.editor.putString("MapaConfig", String.valueOf(activity.mapTypeSpinner.
                    getSelectedItem()));
            activity.editor.putInt("MapaConfigPos", activity.mapTypePosition);
            activity.editor.putBoolean("DecConfig", activity.decimalCheck.isChecked());
            activity.editor.putBoolean("GMSConfig", activity.gmsCheck.isChecked());
            activity.editor.putBoolean("UTMConfig", activity.utmCheck.isChecked());
            activity.editor.putBoolean("MGRSConfig", activity.mgrsCheck.isChecked());
            activity.editor.putBoolean("GmapsConfig", activity.gmapsCheck.isChecked());
            activity.editor.putString("CarpetaConfig", activity.folderEdit.getText().toString());
            activity.editor.putString("FicheroConfig", activity.fileEdit.getText().toString());
            // commit() writes synchronously, so the values are persisted before the dialog closes
            // and applyConfig runs.
            activity.editor.commit();
            activity.dialog.dismiss();
            activity.applyConfig();
        }
    }
}

/*
 * On accept, rebuilds one favorite entry from the dialog's label and the kept coordinate text,
 * overwrites that same index in the shared preferences and in the shared list, refreshes the
 * list's adapter and closes the dialog.
 */
package com.selnelor.mymap;

import android.view.View;
import android.widget.EditText;

/**
 * Stores the new label with the favorite's unchanged position, in the preferences and the list.
 */
class EditAcceptListener implements View.OnClickListener {

    final private ShowFavListActivity activity;
    final private int position;
    final private EditText editText;
    final private String decimales;

    EditAcceptListener(ShowFavListActivity activity, int position, EditText editText, String decimales) {
        this.activity = activity;
        this.position = position;
        this.editText = editText;
        this.decimales = decimales;
    }

    @Override
    public void onClick(View v) {
        // The stored form is the label, a newline, then the coordinate text, so "Oficina" with
        // "41.3874, 2.1686" becomes "Oficina\n41.3874, 2.1686".
        String favorito = editText.getText().toString() + "\n" + decimales;
        MapsActivity.favEditor.putString("Decimal_" + position, favorito);
        // commit writes synchronously, so the preference is on disk before the list and the view
        // change.
        MapsActivity.favEditor.commit();
        MapsActivity.favorites.set(position, favorito);
        activity.adapter.notifyDataSetChanged();
        activity.dialog.dismiss();
    }
}

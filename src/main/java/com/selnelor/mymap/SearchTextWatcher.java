/*
 * Reacts to each edit of the search field by showing or hiding the clear button; the two other
 * callbacks are required by TextWatcher and do nothing.
 */
package com.selnelor.mymap;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button only while the search field holds text.
 */
class SearchTextWatcher implements TextWatcher {

    final private MapsActivity activity;

    SearchTextWatcher(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE rather than INVISIBLE, so the button also gives up its layout space while the field
        // is empty.
        activity.clearSearchButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}

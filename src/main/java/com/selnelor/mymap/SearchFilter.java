/*
 * Runs the geocoder search for the typed text and hands the matches to its GeocoderAdapter.
 */
package com.selnelor.mymap;

import android.widget.Filter;

import java.util.List;

class SearchFilter extends Filter {
    final GeocoderAdapter adapter;

    SearchFilter(GeocoderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        if (constraint != null) {
            List<AddressItem> searchResults;
            searchResults = adapter.search(adapter.context, constraint.toString());
            filterResults.values = searchResults;
            filterResults.count = searchResults.size();
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence contraint, FilterResults results) {
        // With no matches the previous results stay in the adapter, and the adapter is marked
        // invalid.
        if (results != null && results.count > 0) {
            adapter.results = (List<AddressItem>) results.values;
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}

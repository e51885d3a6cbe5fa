/*
 * Supplies address suggestions to a filterable list. SearchFilter calls search to ask the platform
 * Geocoder for matches of the typed text and stores the list in results. The adapter methods then
 * expose that list by position, and each row is drawn with AddressItem.formatAddress.
 */
package com.selnelor.mymap;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for request addresses based on words to Geocoder
 */
public class GeocoderAdapter extends BaseAdapter implements Filterable {
    /**
     * Raw list that SearchFilter.publishResults replaces; getItem casts its entries to
     * AddressItem.
     */
    List results = new ArrayList();
    Context context;

    public GeocoderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Asks the Geocoder, in the device's configured locale, for at most 3 matches and keeps those
     * with at least one address line. On IOException the stack trace is printed and the still
     * empty list is returned, so callers see no error.
     */
    final List<AddressItem> search(Context context, String value) {
        Geocoder geocoder;
        List<AddressItem> foundAddresses = new ArrayList<>();
        geocoder = new Geocoder(context, context.getResources().getConfiguration().locale);
        try {
            List<Address> addresses = geocoder.getFromLocationName(value, 3);
            for (int k = 0; k < addresses.size(); k++) {
                Address address = addresses.get(k);
                if (address.getMaxAddressLineIndex() != -1) {
                    foundAddresses.add(new AddressItem(address));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return foundAddresses;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Filter getFilter() {
        // Each call makes a new SearchFilter that writes its results back into this adapter.
        return new SearchFilter(this);
    }

    @Override
    public AddressItem getItem(int position) {
        return (AddressItem) results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row view and inflates the layout only when none is passed in.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.geo_search_result_item, parent,
                    false);
        }
        ((TextView) convertView.findViewById(R.id.geo_search_result_text))
                .setText(getItem(position).formatAddress());
        return convertView;
    }
}

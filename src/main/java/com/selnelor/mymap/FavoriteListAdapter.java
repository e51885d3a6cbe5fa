/*
 * Builds rows for the favorites list from string items through ArrayAdapter, then wires each row's
 * left and right views to the favorites activity. That activity handles the clicks and reads the
 * row position from each view's tag.
 */
package com.selnelor.mymap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

class FavoriteListAdapter extends ArrayAdapter<String> {

    final private ShowFavListActivity activity;

    FavoriteListAdapter(ShowFavListActivity activity, Context context,
                        int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        View left = view.findViewById(R.id.left);
        // The tag is set again on every call because a recycled row view would otherwise keep the
        // position of an earlier row.
        left.setTag(position);
        left.setOnClickListener(activity);

        View right = view.findViewById(R.id.right);
        right.setTag(position);
        right.setOnClickListener(activity);

        return view;
    }
}

/*
 * Builds its screen in code, with an OK button above a multiple-choice list that fills the rest of
 * the height. The list reads its entries directly from MapsActivity's static favorites list. When
 * OK is tapped, the handler reads the list's checked positions, keeps those that are still checked
 * and finishes with them as the result.
 */
package com.selnelor.mymap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the favorites with a check box each. Confirming returns the checked positions under
 * "favorito" as "[0, 2]", the form MapsActivity.onActivityResult parses; with none checked it
 * returns RESULT_CANCELED.
 */
public class SelMultipleFavActivity extends Activity implements View.OnClickListener {

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        // Only with a multiple choice mode does the list keep the checked positions that onClick
        // reads later.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_multiple_choice, MapsActivity.favorites));
        Button confirm = new Button(this);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(this);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(confirm);
        // A height of 0 with weight 1 gives the list all the space left below the button.
        layout.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        ArrayList<Integer> positions = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        // The sparse array can keep entries that were checked and then unchecked, with the value
        // false, so only true values count; its keys are in ascending order, so positions come out
        // from low to high.
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                positions.add(checked.keyAt(i));
            }
        }
        if (positions.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            // ArrayList.toString gives the bracketed form with comma and space; a single checked
            // position 1 gives "[1]".
            setResult(RESULT_OK, new Intent().putExtra("favorito", positions.toString()));
        }
        finish();
    }
}

/*
 * Asks the activity to rebuild its share texts, then sends them as a plain-text ACTION_SEND
 * wrapped in a chooser titled with the activity's share title.
 */
package com.selnelor.mymap;

import android.content.Intent;
import android.view.View;

/**
 * Shares the configured coordinate formats of the marker through a chooser.
 */
class ShareClickListener implements View.OnClickListener {

    final private MapsActivity activity;

    ShareClickListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This must run before the extras are filled, because the subject and the message are read
        // from the activity fields it sets.
        activity.buildShareMessage();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.shareSubject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, activity.shareMessage);
        activity.startActivity(Intent.createChooser(sharingIntent, activity.shareTitle));
    }
}

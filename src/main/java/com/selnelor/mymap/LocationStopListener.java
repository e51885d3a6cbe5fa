/*
 * Marks location tracking as stopped once the listened task finishes, whether it succeeded or
 * failed, since onComplete runs in both cases.
 */
package com.selnelor.mymap;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class LocationStopListener implements OnCompleteListener<Void> {

    final private MapsActivity activity;

    LocationStopListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        activity.locationTracking = false;
    }
}

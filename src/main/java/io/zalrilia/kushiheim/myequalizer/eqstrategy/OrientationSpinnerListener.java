/*
 * Locks the EqualizerActivity to its current orientation when the preset dropdown opens; the close
 * callback is empty, so the lock is not lifted here.
 */
package io.zalrilia.kushiheim.myequalizer.eqstrategy;

import android.content.Context;
import android.content.pm.ActivityInfo;

import app.main.EqualizerActivity;

public final class OrientationSpinnerListener implements CustomSpinner.SpinnerEventsListener {
    public final Context context;

    public OrientationSpinnerListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onDropdownClosed() {
    }

    @Override
    public final void onDropdownOpened() {
        ((EqualizerActivity) this.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }
}

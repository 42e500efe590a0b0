/*
 * Reacts to serviceBinder changes: a non-null binder gives its DpService to the activity and makes
 * the activity DpService's static state listener; a null binder is ignored, so the old reference
 * stays.
 */
package io.zalrilia.kushiheim.myequalizer.dpmode.home;

import androidx.lifecycle.Observer;

public final class ServiceBindingObserver implements Observer {
    public final DpMainActivity activity;

    public ServiceBindingObserver(DpMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        DpService.LocalBinder localBinder = (DpService.LocalBinder) value;
        if (localBinder != null) {
            activity.service = localBinder.service;
            DpService.stateListener = activity;
        }
    }
}

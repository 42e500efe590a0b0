/*
 * Delivers the bound service to the activity: each non-null binder's service is stored on the
 * activity, and the activity becomes the service's static callback, so service code can reach its
 * views; a null binder changes nothing.
 */
package io.zalrilia.kushiheim.myequalizer.standard.home;

import androidx.lifecycle.Observer;

import java.util.Objects;

public final class ServiceObserver implements Observer<StdService.LocalBinder> {
    public final StdMainActivity activity;

    public ServiceObserver(StdMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(StdService.LocalBinder binder) {
        if (binder != null) {
            StdService service = binder.getService();
            Objects.requireNonNull(service);
            activity.service = service;
            StdService.mainActivityCallback = activity;
        }
    }
}

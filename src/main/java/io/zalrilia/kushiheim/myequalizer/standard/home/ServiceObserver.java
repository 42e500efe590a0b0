package io.zalrilia.kushiheim.myequalizer.standard.home;

import androidx.lifecycle.Observer;

import java.util.Objects;

public final class ServiceObserver implements Observer {
    public final StdMainActivity activity;

    public ServiceObserver(StdMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object arg) {
        // The LiveData value is expected to be the service's LocalBinder; null means unbound and
        // is skipped.
        StdService.LocalBinder stdService = (StdService.LocalBinder) arg;
        if (stdService != null) {
            StdMainActivity activity = this.activity;
            StdService service = stdService.getService();
            Objects.requireNonNull(service);
            activity.service = service;
            // Registers the activity so the service can lock its power switch during toggles.
            StdService.mainActivityCallback = activity;
        }
    }
}

/*
 * Runnable that reads the equalizer's current preset from the bound service and selects the
 * matching tab in the preset TabLayout. TabsRefreshObserver posts it 50 ms after rebuilding the
 * tabs, so the tabs exist by the time it runs.
 */
package app.dpmode.callbacks;

import com.google.android.material.tabs.TabLayout;

import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpMainActivity;
import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpService;
import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpSettingsViewModel;

/**
 * Selects the tab of the current preset in the UI.
 */
public final class SelectCurrentTabTask implements Runnable {
    public final DpMainActivity activity;

    public SelectCurrentTabTask(DpMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Stays 0 when no service is bound, so the first tab is selected.
        int selectedPreset = 0;
        TabLayout tabLayout = activity.binding.presetTabLayout;
        DpSettingsViewModel viewModel = activity.viewModel;
        // Locks are taken in the order view model, service, service lock, the same order the other
        // observers in this package use.
        synchronized (viewModel) {
            DpService.LocalBinder binder = viewModel.serviceBinder.getValue();
            if (binder != null) {
                DpService service = binder.service;
                synchronized (service) {
                    synchronized (service.lock) {
                        selectedPreset = service.equalizer.getCurrentPreset();
                    }
                }
            }
        }
        tabLayout.selectTab(tabLayout.getTabAt(selectedPreset), true);
    }
}

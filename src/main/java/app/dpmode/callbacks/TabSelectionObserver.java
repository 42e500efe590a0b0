/*
 * Observer on the view model's presetEdited LiveData, registered by TabsRefreshObserver, that on
 * each true value reads the equalizer's active preset from the bound service and selects its tab;
 * false values are ignored.
 */
package app.dpmode.callbacks;

import androidx.lifecycle.Observer;

import com.google.android.material.tabs.TabLayout;

import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpMainActivity;
import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpService;
import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpSettingsViewModel;

/**
 * Observer that listens to the presetEdited LiveData in the ViewModel.
 * When the value becomes true, it selects the active preset tab in TabLayout.
 */
public final class TabSelectionObserver implements Observer {
    public final DpMainActivity activity;

    public TabSelectionObserver(DpMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object newValue) {
        if ((Boolean) newValue) {
            // Falls back to 0, the first tab, when no service is bound.
            int selectedPreset = 0;

            TabLayout tabLayout = activity.binding.presetTabLayout;
            DpSettingsViewModel viewModel = activity.viewModel;
            // Nests the view model, service and service lock monitors in the same order as
            // SelectCurrentTabTask, but reads the active preset rather than the current one.
            synchronized (viewModel) {
                DpService.LocalBinder binder = viewModel.serviceBinder.getValue();
                if (binder != null) {
                    DpService service = binder.service;
                    synchronized (service) {
                        synchronized (service.lock) {
                            selectedPreset = service.equalizer.getActivePreset();
                        }
                    }
                }
            }

            // Passing true also moves the tab indicator to the selected tab.
            tabLayout.selectTab(tabLayout.getTabAt(selectedPreset), true);
        }
    }
}

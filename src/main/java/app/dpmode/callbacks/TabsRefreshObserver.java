package app.dpmode.callbacks;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.android.material.tabs.TabLayout;

import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpMainActivity;
import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpService;
import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpSettingsViewModel;

/**
 * Observer that, once its value is true, creates one tab per equalizer preset
 * and sets up the remaining UI components of the screen.
 */
public final class TabsRefreshObserver implements Observer {
    public final DpMainActivity activity;

    public TabsRefreshObserver(DpMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object newValue) {
        if ((Boolean) newValue) {
            // Retrieve preset names from the equalizer
            String[] tabCaptions = null;
            DpSettingsViewModel viewModel = activity.viewModel;
            synchronized (viewModel) {
                DpService.LocalBinder binder = viewModel.serviceBinder.getValue();
                if (binder != null) {
                    DpService service = binder.service;
                    synchronized (service) {
                        synchronized (service.lock) {
                            tabCaptions = service.equalizer.getPresetNames();
                        }
                    }
                }
            }

            // Dynamically create one tab per preset
            if (tabCaptions != null) {
                TabLayout tabs = activity.binding.presetTabLayout;
                // Existing tabs are cleared first, so repeated true values do not add the tabs
                // twice.
                tabs.removeAllTabs();
                int presetCount = tabCaptions.length;
                for (int i = 0; i < presetCount; i++) {
                    String caption = tabCaptions[i];
                    TabLayout.Tab tab = tabs.newTab();
                    tab.setText(caption);
                    tabs.addTab(tab, false);
                }
            }

            // Enable smooth scrolling in TabLayout
            activity.binding.presetTabLayout.setSmoothScrollingEnabled(true);

            // Post delayed task to select the current preset tab
            new Handler().postDelayed(new SelectCurrentTabTask(activity), 50L);

            // Register the TabLayout listener
            activity.binding.presetTabLayout.addOnTabSelectedListener(activity.tabListener);

            // Select the active preset tab whenever presetEdited turns true
            // Each true value runs every setup step again; its TabSelectionObserver replaces the
            // one an earlier true value registered.
            LiveData<Boolean> presetEditedLiveData;
            synchronized (viewModel) {
                presetEditedLiveData = viewModel.presetEdited;
            }
            presetEditedLiveData.removeObservers(activity);
            presetEditedLiveData.observe(activity, new TabSelectionObserver(activity));

            // Initialize UI components
            activity.setupViewPager();
            activity.setupKnobs();
            activity.setupMenu();
            activity.setupOnOffSwitch();
            activity.observeSessionTitle();

            activity.topContainer.setVisibility(View.VISIBLE);
            activity.handler.post(activity.startTask);

            // Let the system choose the screen orientation again
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}

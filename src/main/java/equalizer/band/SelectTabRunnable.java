/*
 * Selects the tab for the service's current preset number. The fragment posts this task after a
 * delay during view setup, after the tabs have been added. If no service is bound, the first tab
 * is selected.
 */
package equalizer.band;

import com.google.android.material.tabs.TabLayout;

import io.zalrilia.kushiheim.myequalizer.standard.home.StdService;
import io.zalrilia.kushiheim.myequalizer.standard.home.StdViewModel;

public final class SelectTabRunnable implements Runnable {

    public final EqualizerFragment fragment;

    public SelectTabRunnable(EqualizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        TabLayout tabs = fragment.binding.tabLayout;
        StdViewModel model = fragment.viewModel;
        int index;
        // Locks the view model, then the service, then service.lock, the same order the tab
        // listener uses when it reads the custom-preset state.
        synchronized (model) {
            StdService.LocalBinder binder = model.serviceBinder.getValue();
            if (binder != null) {
                StdService service = binder.getService();
                synchronized (service) {
                    synchronized (service.lock) {
                        index = service.presetManager.getPresetNumber();
                    }
                }
            } else {
                index = 0;
            }
        }
        tabs.selectTab(tabs.getTabAt(index), true);
    }
}

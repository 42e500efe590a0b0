package equalizer.ui;

import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpService;
import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpSettingsViewModel;

import java.util.Locale;

import knob.OnBtKnobChangeListener;

/**
 * Ratio slider for the page's band group; values go to every band in the group.
 */
public final class Band4SliderListener implements OnBtKnobChangeListener {
    public final BandControlFragment fragment;

    @Override
    public final void onTrackingStarted() {
        BandControlFragment bandControlFragment = this.fragment;
        DpSettingsViewModel viewModel = bandControlFragment.viewModel;
        if (viewModel != null) {
            viewModel.refreshService();
        }
        bandControlFragment.binding.ratioValue.setTextColor(EqualizerFragment.colorWhiteTrans);
    }

    @Override
    public final void onTrackingStopped() {
        BandControlFragment bandControlFragment = this.fragment;
        DpSettingsViewModel dpSettingsViewModel = bandControlFragment.viewModel;
        if (dpSettingsViewModel != null) {
            dpSettingsViewModel.setPlayingTrue();
        }
        bandControlFragment.binding.ratioValue.setTextColor(EqualizerFragment.colorGray);
    }

    @Override
    public final void onTap() {
    }

    @Override
    public final void onStateChanged(int i, boolean z) {
        // Only user drags write values, so observer updates do not loop back into the service.
        if (z) {
            // Ratio starts at 1.0 in 0.1 steps, e.g. step 30 gives 4.0.
            float round = (float) (((double) Math.round(((((float) i) * 0.1f) + 1.0f) * 10.0)) / 10.0);
            this.fragment.binding.ratioValue.setText(String.format(Locale.ENGLISH, "%.1f", round));
            BandControlFragment bandControlFragment = this.fragment;
            DpSettingsViewModel viewModel = bandControlFragment.viewModel;
            if (viewModel != null) {
                int currentBand = bandControlFragment.band;
                synchronized (viewModel) {
                    // If the service is not bound the value is only displayed.
                    DpService.LocalBinder localService = viewModel.serviceBinder.getValue();
                    if (localService != null) {
                        if (currentBand == 0) {
                            localService.service.setMbcRatio(0, round);
                            localService.service.setMbcRatio(1, round);
                        } else if (currentBand == 1) {
                            localService.service.setMbcRatio(2, round);
                            localService.service.setMbcRatio(3, round);
                        } else if (currentBand == 2) {
                            localService.service.setMbcRatio(4, round);
                            localService.service.setMbcRatio(5, round);
                            localService.service.setMbcRatio(6, round);
                            localService.service.setMbcRatio(7, round);
                        }
                    }
                }
            }
        }
    }

    public Band4SliderListener(BandControlFragment fragment) {
        this.fragment = fragment;
    }
}

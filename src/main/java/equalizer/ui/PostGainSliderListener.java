package equalizer.ui;

import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpService;
import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpSettingsViewModel;

import java.util.Locale;

import knob.BandSliderListener;

/**
 * Post-gain slider for the page's band group; values go to every band in the group.
 */
public final class PostGainSliderListener implements BandSliderListener {
    public final BandControlFragment fragment;


    @Override
    public final void onTrackingStopped() {
        BandControlFragment bandControlFragment = this.fragment;
        DpSettingsViewModel viewModel = bandControlFragment.viewModel;
        if (viewModel != null) {
            viewModel.setPresetEdited();
        }
        bandControlFragment.binding.postGainValue.setTextColor(EqualizerFragment.colorGray);
    }

    @Override
    public final void onTrackingStarted() {
        BandControlFragment bandControlFragment = this.fragment;
        DpSettingsViewModel viewModel = bandControlFragment.viewModel;
        if (viewModel != null) {
            viewModel.switchToCustomPreset();
        }
        bandControlFragment.binding.postGainValue.setTextColor(EqualizerFragment.colorWhiteTrans);
    }

    @Override
    public final void onTap() {
    }

    @Override
    public final void onStateChanged(int state, boolean fromUser) {
        // Only user drags write values, so observer updates do not loop back into the service.
        if (fromUser) {
            // Offset of -15 matches the observer, e.g. step 150 gives 0.0 and step 0 gives -15.0.
            float value = (float) (Math.round((state * 0.1f - 15.0f) * 10.0) / 10.0);
            this.fragment.binding.postGainValue.setText(String.format(Locale.ENGLISH, "%.1f", value));
            BandControlFragment bandControlFragment = this.fragment;
            DpSettingsViewModel viewModel = bandControlFragment.viewModel;
            if (viewModel != null) {
                int bandGroup = bandControlFragment.bandGroup;
                synchronized (viewModel) {
                    // If the service is not bound the value is only displayed.
                    DpService.LocalBinder binder = viewModel.serviceBinder.getValue();
                    if (binder != null) {
                        if (bandGroup == 0) {
                            binder.service.setMbcPostGain(0, value);
                            binder.service.setMbcPostGain(1, value);
                        } else if (bandGroup == 1) {
                            binder.service.setMbcPostGain(2, value);
                            binder.service.setMbcPostGain(3, value);
                        } else if (bandGroup == 2) {
                            binder.service.setMbcPostGain(4, value);
                            binder.service.setMbcPostGain(5, value);
                            binder.service.setMbcPostGain(6, value);
                            binder.service.setMbcPostGain(7, value);
                        }
                    }
                }
            }
        }
    }

    public PostGainSliderListener(BandControlFragment fragment) {
        this.fragment = fragment;
    }
}

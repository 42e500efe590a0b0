/*
 * Handles the release knob on one band-group page. Starting a drag switches the view model to its
 * custom preset and highlights the value label. Each user step becomes a release value that starts
 * at 1.0 and rises by 0.1 per step, which is shown on the label and sent to every band of the
 * page's group through the bound service. Ending the drag marks the preset as edited and turns the
 * label gray again.
 */
package equalizer.ui;

import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpService;
import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpSettingsViewModel;

import java.util.Locale;

import knob.OnBtKnobChangeListener;

public final class ReleaseSliderListener implements OnBtKnobChangeListener {
    /**
     * The page whose binding, view model and bandGroup every callback reads; the listener holds no
     * other state.
     */
    public final BandControlFragment fragment;


    @Override
    public final void onTap() {
    }

    @Override
    public final void onTrackingStarted() {
        BandControlFragment bandControlFragment = this.fragment;
        DpSettingsViewModel viewModel = bandControlFragment.viewModel;
        if (viewModel != null) {
            viewModel.switchToCustomPreset();
        }
        // colorWhiteTrans is the static colour that EqualizerFragment sets in onAttach; it is 0
        // until that has run.
        bandControlFragment.binding.releaseValue.setTextColor(EqualizerFragment.colorWhiteTrans);
    }

    @Override
    public final void onTrackingStopped() {
        BandControlFragment bandControlFragment = this.fragment;
        DpSettingsViewModel viewModel = bandControlFragment.viewModel;
        if (viewModel != null) {
            viewModel.setPresetEdited();
        }
        bandControlFragment.binding.releaseValue.setTextColor(EqualizerFragment.colorGray);
    }

    @Override
    public final void onStateChanged(int state, boolean fromUser) {
        // Only moves made by the user are applied; any other state change leaves both the label
        // and the service untouched.
        if (fromUser) {
            // Step 9 gives 9 * 0.1 + 1 = 1.9. Rounding to tenths removes float drift such as
            // 1.9000001, so the label and the service get the same 1.9.
            float round = (float) (Math.round((state * 0.1f + 1.0f) * 10.0) / 10.0);
            // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale is.
            this.fragment.binding.releaseValue.setText(String.format(Locale.ENGLISH, "%.1f", round));
            BandControlFragment bandControlFragment = this.fragment;
            DpSettingsViewModel viewModel = bandControlFragment.viewModel;
            if (viewModel != null) {
                int bandGroup = bandControlFragment.bandGroup;
                synchronized (viewModel) {
                    // With no bound service only the label changes. The view-model lock makes the
                    // binder read and the writes one step against other code that locks the same
                    // object.
                    DpService.LocalBinder localService = viewModel.serviceBinder.getValue();
                    if (localService != null) {
                        // Group 0 writes bands 0 and 1, group 1 writes bands 2 and 3, and group 2
                        // writes bands 4 to 7; any other group writes nothing.
                        if (bandGroup == 0) {
                            localService.service.setMbcRelease(0, round);
                            localService.service.setMbcRelease(1, round);
                        } else if (bandGroup == 1) {
                            localService.service.setMbcRelease(2, round);
                            localService.service.setMbcRelease(3, round);
                        } else if (bandGroup == 2) {
                            localService.service.setMbcRelease(4, round);
                            localService.service.setMbcRelease(5, round);
                            localService.service.setMbcRelease(6, round);
                            localService.service.setMbcRelease(7, round);
                        }
                    }
                }
            }
        }
    }

    public ReleaseSliderListener(BandControlFragment fragment) {
        this.fragment = fragment;
    }
}

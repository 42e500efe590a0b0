/*
 * Handles the knee-width knob on one band-group page. Starting a drag switches the view model to
 * its custom preset and highlights the value label. Each user step becomes a knee width from 0
 * upward in steps of 0.1, which is shown on the label and sent to every band of the page's group
 * through the bound service. Ending the drag marks the preset as edited and turns the label gray
 * again.
 */
package equalizer.ui;

import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpService;
import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpSettingsViewModel;

import java.util.Locale;

import knob.OnBtKnobChangeListener;

public final class KneeWidthSliderListener implements OnBtKnobChangeListener {
    /**
     * The page whose binding, view model and bandGroup every callback reads; the listener holds no
     * other state.
     */
    public final BandControlFragment fragment;

    @Override
    public final void onTap() {
    }

    @Override
    public final void onTrackingStopped() {
        BandControlFragment bandControlFragment = this.fragment;
        DpSettingsViewModel viewModel = bandControlFragment.viewModel;
        if (viewModel != null) {
            viewModel.setPresetEdited();
        }
        // colorGray is the static colour that EqualizerFragment fills in onAttach; it is 0 until
        // that has run.
        bandControlFragment.binding.kneeWidthValue.setTextColor(EqualizerFragment.colorGray);
    }

    @Override
    public final void onTrackingStarted() {
        BandControlFragment bandControlFragment = this.fragment;
        DpSettingsViewModel viewModel = bandControlFragment.viewModel;
        if (viewModel != null) {
            viewModel.switchToCustomPreset();
        }
        bandControlFragment.binding.kneeWidthValue.setTextColor(EqualizerFragment.colorWhiteTrans);
    }

    @Override
    public final void onStateChanged(int state, boolean fromUser) {
        // Only moves made by the user are applied; any other state change leaves both the label
        // and the service as they are.
        if (fromUser) {
            // There is no offset here, so step 35 gives 35 * 0.1 = 3.5. Rounding to tenths removes
            // float drift, so the label and the service get the same 3.5.
            float round = (float) (Math.round(state * 0.1f * 10.0) / 10.0);
            // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale is.
            this.fragment.binding.kneeWidthValue.setText(String.format(Locale.ENGLISH, "%.1f", round));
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
                            localService.service.setMbcKneeWidth(0, round);
                            localService.service.setMbcKneeWidth(1, round);
                        } else if (bandGroup == 1) {
                            localService.service.setMbcKneeWidth(2, round);
                            localService.service.setMbcKneeWidth(3, round);
                        } else if (bandGroup == 2) {
                            localService.service.setMbcKneeWidth(4, round);
                            localService.service.setMbcKneeWidth(5, round);
                            localService.service.setMbcKneeWidth(6, round);
                            localService.service.setMbcKneeWidth(7, round);
                        }
                    }
                }
            }
        }
    }

    public KneeWidthSliderListener(BandControlFragment fragment) {
        this.fragment = fragment;
    }
}

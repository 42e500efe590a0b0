/*
 * Handles the attack knob on one band-group page. Starting a drag switches the view model to its
 * custom preset and highlights the value label. Each user step becomes an attack value, which is
 * shown on the label and sent to every band of the page's group through the bound service. Ending
 * the drag marks the preset as edited and turns the label gray again.
 */
package equalizer.ui;

import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpService;
import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpSettingsViewModel;

import java.util.Locale;

import knob.OnBtKnobChangeListener;

public final class AttackSliderListener implements OnBtKnobChangeListener {
    /**
     * The page whose binding, view model and bandGroup every callback reads; the listener keeps no
     * state of its own.
     */
    public final BandControlFragment fragment;

    @Override
    public final void onTrackingStarted() {
        BandControlFragment bandControlFragment = this.fragment;
        DpSettingsViewModel viewModel = bandControlFragment.viewModel;
        if (viewModel != null) {
            viewModel.switchToCustomPreset();
        }
        // The colour is the static one that EqualizerFragment resolves in onAttach, so it is still
        // 0 if onAttach has not run yet.
        bandControlFragment.binding.attackValue.setTextColor(EqualizerFragment.colorWhiteTrans);
    }

    @Override
    public final void onTrackingStopped() {
        BandControlFragment bandControlFragment = this.fragment;
        DpSettingsViewModel viewModel = bandControlFragment.viewModel;
        if (viewModel != null) {
            viewModel.setPresetEdited();
        }
        bandControlFragment.binding.attackValue.setTextColor(EqualizerFragment.colorGray);
    }

    @Override
    public final void onTap() {
    }

    @Override
    public final void onStateChanged(int state, boolean fromUser) {
        // Only moves made by the user are applied; any other state change leaves both the label
        // and the service untouched.
        if (fromUser) {
            // Slider step is 0.1, rounded to one decimal
            float round = (float) (Math.round((state * 0.1f + 1.0f) * 10.0) / 10.0);
            // Step 15 gives 15 * 0.1 + 1 = 2.5, and rounding to tenths removes float drift, so the
            // label and the service get the same 2.5. Locale.ENGLISH keeps a dot as the decimal
            // separator.
            this.fragment.binding.attackValue.setText(String.format(Locale.ENGLISH, "%.1f", round));
            BandControlFragment bandControlFragment = this.fragment;
            DpSettingsViewModel viewModel = bandControlFragment.viewModel;
            if (viewModel != null) {
                int bandGroup = bandControlFragment.bandGroup;
                synchronized (viewModel) {
                    // With no bound service only the label changes. The lock on the view model
                    // makes the binder read and the writes one step against other code that locks
                    // the same object.
                    DpService.LocalBinder localService = viewModel.serviceBinder.getValue();
                    if (localService != null) {
                        // Group 0 covers bands 0 and 1, group 1 covers bands 2 and 3, and group 2
                        // covers bands 4 to 7; any other group writes nothing.
                        if (bandGroup == 0) {
                            localService.service.setMbcAttack(0, round);
                            localService.service.setMbcAttack(1, round);
                        } else if (bandGroup == 1) {
                            localService.service.setMbcAttack(2, round);
                            localService.service.setMbcAttack(3, round);
                        } else if (bandGroup == 2) {
                            localService.service.setMbcAttack(4, round);
                            localService.service.setMbcAttack(5, round);
                            localService.service.setMbcAttack(6, round);
                            localService.service.setMbcAttack(7, round);
                        }
                    }
                }
            }
        }
    }

    public AttackSliderListener(BandControlFragment fragment) {
        this.fragment = fragment;
    }
}

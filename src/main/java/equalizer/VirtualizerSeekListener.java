/*
 * Turns virtualizer slider moves into service updates. While suppressChange is false, each new
 * progress value is stored, sent to the service and shown as a percent. A touch start lifts
 * suppression, and a touch end restores it and reports the last percent shown.
 */
package equalizer;

import android.os.Vibrator;
import android.widget.SeekBar;

import java.util.Locale;

public final class VirtualizerSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final VirtualizerController controller;

    public VirtualizerSeekListener(VirtualizerController virtualizerController) {
        this.controller = virtualizerController;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Vibrator vibrator;
        VirtualizerController virtualizerController = this.controller;
        // The gate is suppressChange, not fromUser, and a value equal to lastProgress is skipped,
        // so each distinct value is applied once.
        if (!virtualizerController.suppressChange && virtualizerController.lastProgress != progress) {
            virtualizerController.lastProgress = progress;
            // Tenths of the 0–1000 range, truncated: 999 gives 99.
            virtualizerController.displayValue = progress / 10;
            virtualizerController.service.setVirtualizerState(progress);
            virtualizerController.valueText.setText(String.format(Locale.US, "%d", virtualizerController.displayValue));
            virtualizerController.valueText.append("%");
            // A 20 ms tick, only when vibration is on and a vibrator was found.
            if (virtualizerController.service.vibrationEnabled && (vibrator = virtualizerController.vibrator) != null) {
                vibrator.vibrate(20L);
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        this.controller.suppressChange = false;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        VirtualizerController virtualizerController = this.controller;
        virtualizerController.suppressChange = true;
        virtualizerController.service.updateVirtualizerText(virtualizerController.displayValue);
    }
}

/*
 * Turns bass boost slider moves into service updates. While suppressChange is false, each new
 * progress value is stored, sent to the service and shown as a percent. A touch start lifts
 * suppression, and a touch end restores it and reports the last percent shown.
 */
package equalizer;

import android.os.Vibrator;
import android.widget.SeekBar;

import java.util.Locale;

public final class BassBoostSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final BassBoostController controller;

    public BassBoostSeekListener(BassBoostController bassBoostController) {
        this.controller = bassBoostController;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Vibrator vibrator;
        BassBoostController bassBoostController = this.controller;
        // The gate is suppressChange, not fromUser, and a value equal to lastProgress is skipped,
        // so each distinct value is applied once.
        if (!bassBoostController.suppressChange && bassBoostController.lastProgress != progress) {
            bassBoostController.lastProgress = progress;
            // Tenths of the 0–1000 range, truncated: 999 gives 99.
            bassBoostController.displayValue = progress / 10;
            bassBoostController.service.setBassBoost(progress);
            bassBoostController.valueText.setText(String.format(Locale.US, "%d", bassBoostController.displayValue));
            bassBoostController.valueText.append("%");
            // A 20 ms tick, only when vibration is on and a vibrator was found.
            if (bassBoostController.service.vibrationEnabled && (vibrator = bassBoostController.vibrator) != null) {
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
        BassBoostController bassBoostController = this.controller;
        bassBoostController.suppressChange = true;
        bassBoostController.service.updateBassBoostText(bassBoostController.displayValue);
    }
}

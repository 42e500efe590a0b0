/*
 * Runs on the UI thread to wire up the bass boost slider. It stores the vibrator and views in the
 * controller, caps the slider at 1000 and attaches the listener. It then applies the service's
 * stored strength and shows it as a whole percent.
 */
package equalizer;

import android.content.Context;
import android.os.Vibrator;

import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.home.EqualizerService;

import java.util.Locale;

public final class BassBoostInitTask implements Runnable {
    public final BassBoostController controller;

    public BassBoostInitTask(BassBoostController bassBoostController) {
        this.controller = bassBoostController;
    }

    @Override
    public final void run() {
        BassBoostController bassBoostController = this.controller;
        bassBoostController.vibrator = (Vibrator) bassBoostController.activity.getSystemService(Context.VIBRATOR_SERVICE);
        bassBoostController.service.ensureBassBoost();
        bassBoostController.seekBar = bassBoostController.activity.findViewById(R.id.seekbar_bass);
        bassBoostController.valueText = bassBoostController.activity.findViewById(R.id.bass_boost_text);
        bassBoostController.seekBar.setMax(1000);
        // The listener is attached before setProgress below, and lastProgress starts at 0, so a
        // stored nonzero strength such as 500 also passes through it to setBassBoost.
        bassBoostController.seekBar.setOnSeekBarChangeListener(new BassBoostSeekListener(bassBoostController));
        EqualizerService equalizerService = bassBoostController.service;
        int strength = equalizerService.bassBoostState;
        equalizerService.applyBassBoost((short) strength);
        bassBoostController.seekBar.setProgress(strength);
        // Integer division truncates: 755 shows as 75%.
        int percent = strength / 10;
        bassBoostController.valueText.setText(String.format(Locale.US, "%d", percent));
        bassBoostController.valueText.append("%");
    }
}

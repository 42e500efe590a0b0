/*
 * Runs on the UI thread to wire up the virtualizer slider. It stores the vibrator and views in the
 * controller, caps the slider at 1000 and attaches the listener. It then applies the service's
 * stored virtualizer strength and shows it as a whole percent.
 */
package equalizer;

import android.content.Context;
import android.os.Vibrator;

import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.home.EqualizerService;

import java.util.Locale;

public final class VirtualizerInitTask implements Runnable {
    public final VirtualizerController controller;

    public VirtualizerInitTask(VirtualizerController virtualizerController) {
        this.controller = virtualizerController;
    }

    @Override
    public final void run() {
        VirtualizerController virtualizerController = this.controller;
        virtualizerController.vibrator = (Vibrator) virtualizerController.activity.getSystemService(Context.VIBRATOR_SERVICE);
        virtualizerController.service.ensureVirtualizer();
        virtualizerController.seekBar = virtualizerController.activity.findViewById(R.id.seekbar_virtualizer);
        virtualizerController.valueText = virtualizerController.activity.findViewById(R.id.virtualizer_text);
        virtualizerController.seekBar.setMax(1000);
        // The listener is attached before setProgress below, and lastProgress starts at 0, so a
        // stored nonzero strength such as 500 also passes through it to setVirtualizerState.
        virtualizerController.seekBar.setOnSeekBarChangeListener(new VirtualizerSeekListener(virtualizerController));
        EqualizerService equalizerService = virtualizerController.service;
        int strength = equalizerService.virtualizerState;
        equalizerService.applyVirtualizer((short) strength);
        virtualizerController.seekBar.setProgress(strength);
        // Integer division truncates: 755 shows as 75%.
        int percent = strength / 10;
        virtualizerController.valueText.setText(String.format(Locale.US, "%d", percent));
        virtualizerController.valueText.append("%");
    }
}

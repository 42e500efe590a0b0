/*
 * Shared state for the virtualizer slider, read and written by its init task, its min and max
 * tasks and its seek listener; the constructor only schedules view setup on the UI thread.
 */
package equalizer;

import android.os.Vibrator;
import android.widget.TextView;

import app.main.EqualizerActivity;
import io.zalrilia.kushiheim.myequalizer.function.CustomSeekBar;
import io.zalrilia.kushiheim.myequalizer.home.EqualizerService;

public final class VirtualizerController {
    public EqualizerActivity activity;
    public int lastProgress;
    public EqualizerService service;
    /**
     * While true, the seek listener ignores progress changes; it starts false.
     */
    public boolean suppressChange;
    public volatile int displayValue;
    public Vibrator vibrator;
    public CustomSeekBar seekBar;
    public TextView valueText;

    public VirtualizerController(EqualizerActivity equalizerActivity, EqualizerService equalizerService) {
        this.activity = equalizerActivity;
        this.service = equalizerService;
        equalizerActivity.runOnUiThread(new VirtualizerInitTask(this));
    }
}

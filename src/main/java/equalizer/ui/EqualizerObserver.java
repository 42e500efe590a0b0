/*
 * Refreshes one band-group page from a changed list of band settings. It reads the first band of
 * the page's group and sets each of the six knobs and their value labels from that band. Each
 * stored value is converted back to a knob step by reversing the offset and 0.1 scale that the
 * slider listeners apply.
 */
package equalizer.ui;

import androidx.lifecycle.Observer;

import java.util.List;
import java.util.Locale;

import equalizer.settings.BandLevel;

public final class EqualizerObserver implements Observer {
    /**
     * The page whose bandGroup selects the band and whose binding receives the knob steps and
     * labels.
     */
    public final BandControlFragment fragment;

    public EqualizerObserver(BandControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object newValue) {
        // The value is expected to be a list of BandLevel; a null value updates nothing.
        List<BandLevel> mbcBands = (List<BandLevel>) newValue;
        if (mbcBands != null) {
            int firstBand;
            fragment.applyTextColors();
            // Each tab controls a group of bands; the first band of the group is shown
            if (fragment.bandGroup == 0) {
                firstBand = 0;
            } else if (fragment.bandGroup == 1) {
                firstBand = 2;
            } else if (fragment.bandGroup == 2) {
                firstBand = 4;
            } else {
                // Any group other than 0, 1 or 2 falls back to band 0.
                firstBand = 0;
            }
            // Only the first band of the group is shown, so bands set apart from their group do
            // not appear here.
            float value = mbcBands.get(firstBand).attack;
            // Slider steps are 0.1 from a floor of 1.0, e.g. 2.5 gives step 15; rounding keeps a
            // float quotient just below a step, as for 1.3, on that step.
            fragment.binding.attackKnob.setState(Math.round((value - 1.0f) / 0.1f));
            // Locale.ENGLISH keeps a dot as the decimal separator, matching the labels the slider
            // listeners write.
            fragment.binding.attackValue.setText(String.format(Locale.ENGLISH, "%.1f", value));
            value = mbcBands.get(firstBand).release;
            fragment.binding.releaseKnob.setState(Math.round((value - 1.0f) / 0.1f));
            fragment.binding.releaseValue.setText(String.format(Locale.ENGLISH, "%.1f", value));
            value = mbcBands.get(firstBand).postGain;
            // Post gain has a floor of -15, so -3.0 becomes (-3.0 + 15) / 0.1 = 120 steps.
            fragment.binding.makeupKnob.setState(Math.round((value + 15.0f) / 0.1f));
            fragment.binding.postGainValue.setText(String.format(Locale.ENGLISH, "%.1f", value));
            value = mbcBands.get(firstBand).ratio;
            fragment.binding.ratioKnob.setState(Math.round((value - 1.0f) / 0.1f));
            fragment.binding.ratioValue.setText(String.format(Locale.ENGLISH, "%.1f", value));
            value = mbcBands.get(firstBand).threshold;
            // Threshold is stored as a negative value, so -20.0 becomes step 200.
            fragment.binding.thresholdKnob.setState(Math.round(-value / 0.1f));
            fragment.binding.thresholdValue.setText(String.format(Locale.ENGLISH, "%.1f", value));
            value = mbcBands.get(firstBand).kneeWidth;
            // Knee width starts at 0, so 3.5 becomes step 35.
            fragment.binding.kneeKnob.setState(Math.round(value / 0.1f));
            fragment.binding.kneeWidthValue.setText(String.format(Locale.ENGLISH, "%.1f", value));
        }
    }
}

package app.equalizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import equalizer.band.BandItem;
import equalizer.settings.EqualizerPresets;
import sources.EqualizerSource;
import io.zalrilia.kushiheim.myequalizer.seekbarlist.SeekBarListFragment;

/**
 * Reads and selects the presets of the eight-band DP equalizer store. Preset numbers follow the
 * store's name order: the factory presets first, then Custom, then the user slots.
 */
public final class EqualizerController {
    /**
     * Typed as EqualizerSource, but every method casts it to EqualizerPresets, so any other source
     * throws ClassCastException.
     */
    public final EqualizerSource source;

    public EqualizerController(EqualizerSource source) {
        this.source = source;
    }

    public final int getBandCount() {
        return ((EqualizerPresets) source).bandCount;
    }

    public final float[] getBandFrequencies() {
        return ((EqualizerPresets) source).centerFrequencies;
    }

    /**
     * Returns the store's own array for the preset, not a copy.
     */
    public final float[] getPresetGains(int preset) {
        EqualizerPresets store = (EqualizerPresets) source;
        // Takes both locks, store first and then store.lock, in the same order as
        // setCustomBandLevels.
        synchronized (store) {
            synchronized (store.lock) {
                int factoryCount = store.getFactoryPresetCount();
                if (preset < factoryCount) {
                    return store.presetGains[preset];
                } else if (preset == factoryCount) {
                    return store.customBandLevels;
                }
                // Presets past Custom index the user slots. For example, with 10 factory presets,
                // preset 12 is user slot 1. A negative or too-large number throws.
                return store.userPresets[preset - (factoryCount + 1)];
            }
        }
    }

    public final int getCurrentPreset() {
        return ((EqualizerPresets) source).currentPreset;
    }

    public final int getActivePreset() {
        return getCurrentPreset();
    }

    public final void setCurrentPreset(int preset) {
        ((EqualizerPresets) source).currentPreset = preset;
    }

    /**
     * The Custom preset, the one that edits go to.
     */
    public final int getCustomPreset() {
        return ((EqualizerPresets) source).getFactoryPresetCount();
    }

    public final boolean isCustomPreset() {
        return getCurrentPreset() == getCustomPreset();
    }

    /**
     * Stores a copy, so later edits of Custom leave the preset it came from unchanged.
     */
    public final void setCustomBandLevels(float[] levels) {
        EqualizerPresets store = (EqualizerPresets) source;
        synchronized (store) {
            synchronized (store.lock) {
                store.customBandLevels = levels.clone();
            }
        }
    }

    /**
     * One row per band: the gain in dB above the slider, the band frequency below it and the
     * slider position from the store's toProgress.
     */
    public final List<BandItem> getBandModels(int preset) {
        EqualizerPresets store = (EqualizerPresets) source;
        float[] gains = getPresetGains(preset);
        List<BandItem> bands = new ArrayList<>();
        for (int i = 0; i < store.bandCount; i++) {
            // Locale.US keeps the decimal point a dot. For example, a gain of 3 shows as "3.0".
            bands.add(new BandItem(String.format(Locale.US, "%.1f", gains[i]),
                    SeekBarListFragment.formatBandFreq(store.bandFrequencies[i] * 1000), store.toProgress(gains[i])));
        }
        return bands;
    }

    /**
     * The inverse of the store's toProgress: slider steps of 0.1 dB from -15 dB.
     */
    public final float toLevel(int progress) {
        // For example, progress 150 gives 0.0 dB, 0 gives -15.0 and 300 gives 15.0.
        return (progress - 150) / 10.0F;
    }

    public final float getBandLevel(int band) {
        // Reads the live array of the current preset. A band index outside it throws.
        return getPresetGains(getCurrentPreset())[band];
    }

    public final String[] getPresetNames() {
        return (String[]) ((EqualizerPresets) source).presetNames.toArray(new String[0]);
    }
}

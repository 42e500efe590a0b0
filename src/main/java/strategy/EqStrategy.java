/*
 * Declares how a screen hands preset-spinner setup and syncing, equalizer creation, and the
 * standard bands' level setting, saving and applying to a strategy; most of these calls are given
 * the EqualizerService they act on.
 */
package strategy;

import android.content.Context;

import app.main.ThemeViewModel;

import io.zalrilia.kushiheim.myequalizer.home.EqualizerService;
import io.zalrilia.kushiheim.myequalizer.seekbarlist.SeekBarListFragment;

/** How the screen's preset spinner and band seek bars reach the equalizer. */
public interface EqStrategy {
    void setupSpinner(Context context, EqualizerService service, ThemeViewModel vm, SeekBarListFragment fragment);

    void syncSpinner(EqualizerService service, ThemeViewModel vm);

    void ensureEqualizer(EqualizerService service);

    void setStdBandLevel(int index, int level);

    void saveStdBands(EqualizerService service);

    void applyStdBandLevels(EqualizerService service);
}

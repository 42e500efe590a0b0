package app.main;

import io.zalrilia.kushiheim.myequalizer.eqstrategy.CustomSpinner;

/**
 * What the equalizer screen offers to its spinner, seek bar list, spectrum fragment and to the
 * service's notification commands.
 */
public interface EqualizerSettings {
    CustomSpinner getPresetSpinner();

    void vibrate(long duration);

    /**
     * Called with a band index and its new gain.
     */
    void onBandLevelChanged(int bandIndex, int gain);

    void onSeekBarStartTrackingTouch();

    void onSeekBarRelease();

    void onSeekBarEnd();

    void onEqualizerOn();

    void onEqualizerOff();

    /**
     * Step to the next or previous preset.
     */
    void selectNextPreset();

    void selectPreviousPreset();

    /**
     * Raise or lower the bass boost and virtualizer strength.
     */
    void onBassBoostUp();

    void onBassBoostDown();

    void onVirtualizerUp();

    void onVirtualizerDown();

    void exitApp();
}

package app.equalizer;

/**
 * Stand-in for a minified library type that app.equalizer.EqualizerPresets names: an interface it
 * implements.
 */
public interface cp0 {
    Object d_4(Object obj);
}

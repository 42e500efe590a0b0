package app.equalizer;

/**
 * Stand-in for a minified library type that app.equalizer.EqualizerPresets names: an interface it
 * implements.
 */
public interface j9 {
    java.io.File zza_2();
}

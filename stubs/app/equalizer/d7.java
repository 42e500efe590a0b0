package app.equalizer;

/**
 * Stand-in for a minified library type that app.equalizer.EqualizerPresets names: an interface it
 * implements.
 */
public interface d7 {
    void a(byte[] input, byte[] output);
}

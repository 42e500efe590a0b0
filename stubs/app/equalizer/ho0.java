package app.equalizer;

/**
 * Stand-in for a minified library type that app.equalizer.EqualizerPresets names: the receiver its
 * d(Object) calls for type 2.
 */
public class ho0 {
    public void R(ck1 target) {
    }
}

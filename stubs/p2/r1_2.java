package p2;

/**
 * Stand-in for a minified library type that app.equalizer.EqualizerPresets names: the receiver its
 * d(Object) calls for type 6.
 */
public class r1_2 {
    public void I0(v3_2 target) {
    }
}

package n3;

import app.equalizer.px1;

/**
 * Stand-in for a minified library type that app.equalizer.EqualizerPresets names: the factory its
 * zza() calls.
 */
public class b_2 {
    public static px1 s(Object value) {
        return null;
    }
}

package app.equalizer;

/**
 * Stand-in for a minified library type that app.equalizer.EqualizerPresets names: the target its
 * u(pn) writes the string to.
 */
public class qn {
    public static void A(qn target, String value) {
    }
}

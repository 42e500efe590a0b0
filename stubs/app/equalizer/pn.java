package app.equalizer;

/**
 * Stand-in for a minified library type that app.equalizer.EqualizerPresets names: the builder its
 * u(pn) writes to.
 */
public class pn {
    public boolean k;
    public Object j;

    public void l() {
    }
}

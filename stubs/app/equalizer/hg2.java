package app.equalizer;

/**
 * Stand-in for a minified library type that app.equalizer.EqualizerPresets names: a type it only
 * casts or passes on.
 */
public class hg2 {
}

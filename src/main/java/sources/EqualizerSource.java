package sources;

/** Marks the store that holds the equalizer presets. */
public interface EqualizerSource {
}

package source;

/** Marks the store that holds the multiband compressor presets. */
public interface MbcSource {
}

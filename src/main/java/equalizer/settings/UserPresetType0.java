package equalizer.settings;

/**
 * Captures the float[] type used to deserialize user preset slot 0.
 */
class UserPresetType0 extends reflection.GenericType<float[]> {
    public UserPresetType0() {}
}

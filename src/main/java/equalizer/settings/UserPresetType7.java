package equalizer.settings;

/**
 * Captures the float[] type used to deserialize user preset slot 7.
 */
class UserPresetType7 extends reflection.GenericType<float[]> {
    public UserPresetType7() {}
}

package equalizer.settings;

/**
 * Captures the float[] type used to deserialize user preset slot 8.
 */
class UserPresetType8 extends reflection.GenericType<float[]> {
    public UserPresetType8() {}
}

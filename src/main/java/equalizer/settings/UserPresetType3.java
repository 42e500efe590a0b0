package equalizer.settings;

/**
 * Captures the float[] type used to deserialize user preset slot 3.
 */
class UserPresetType3 extends reflection.GenericType<float[]> {
    public UserPresetType3() {}
}

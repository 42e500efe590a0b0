package equalizer.settings;

/**
 * Captures the float[] type used to deserialize user preset slot 1.
 */
class UserPresetType1 extends reflection.GenericType<float[]> {
    public UserPresetType1() {}
}

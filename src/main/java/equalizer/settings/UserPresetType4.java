package equalizer.settings;

/**
 * Captures the float[] type used to deserialize user preset slot 4.
 */
class UserPresetType4 extends reflection.GenericType<float[]> {
    public UserPresetType4() {}
}

package equalizer.settings;

/**
 * Captures the float[] type used to deserialize user preset slot 9.
 */
class UserPresetType9 extends reflection.GenericType<float[]> {
    public UserPresetType9() {}
}

package equalizer.settings;

/**
 * Captures the float[] type used to deserialize user preset slot 5.
 */
class UserPresetType5 extends reflection.GenericType<float[]> {
    public UserPresetType5() {}
}

package equalizer.settings;

/**
 * Captures the float[] type used to deserialize user preset slot 2.
 */
class UserPresetType2 extends reflection.GenericType<float[]> {
    public UserPresetType2() {}
}

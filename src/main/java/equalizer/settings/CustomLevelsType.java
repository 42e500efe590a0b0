package equalizer.settings;

/**
 * Captures the float[] type used to deserialize the custom band levels.
 */
class CustomLevelsType extends reflection.GenericType<float[]> {
    public CustomLevelsType() {}
}

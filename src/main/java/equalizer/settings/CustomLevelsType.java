/*
 * Gson type token for float[], used to parse custom levels.
 */
package equalizer.settings;

class CustomLevelsType extends com.google.gson.reflect.TypeToken<float[]> {
    public CustomLevelsType() {}
}

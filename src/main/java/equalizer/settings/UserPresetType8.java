/*
 * Gson type token for float[], parsing user preset slot 8.
 */
package equalizer.settings;

class UserPresetType8 extends com.google.gson.reflect.TypeToken<float[]> {
    public UserPresetType8() {}
}

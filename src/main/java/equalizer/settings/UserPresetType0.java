/*
 * Gson type token for float[], parsing user preset slot 0.
 */
package equalizer.settings;

class UserPresetType0 extends com.google.gson.reflect.TypeToken<float[]> {
    public UserPresetType0() {}
}

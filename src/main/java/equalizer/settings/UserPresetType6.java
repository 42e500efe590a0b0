/*
 * Gson type token for float[], parsing user preset slot 6.
 */
package equalizer.settings;

class UserPresetType6 extends com.google.gson.reflect.TypeToken<float[]> {
    public UserPresetType6() {}
}

/*
 * Gson type token for float[], parsing user preset slot 4.
 */
package equalizer.settings;

class UserPresetType4 extends com.google.gson.reflect.TypeToken<float[]> {
    public UserPresetType4() {}
}

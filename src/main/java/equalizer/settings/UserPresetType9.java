/*
 * Gson type token for float[], parsing user preset slot 9.
 */
package equalizer.settings;

class UserPresetType9 extends com.google.gson.reflect.TypeToken<float[]> {
    public UserPresetType9() {}
}

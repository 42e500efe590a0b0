/*
 * Gson type token for float[], parsing user preset slot 7.
 */
package equalizer.settings;

class UserPresetType7 extends com.google.gson.reflect.TypeToken<float[]> {
    public UserPresetType7() {}
}

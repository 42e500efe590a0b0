/*
 * Gson type token for float[], parsing user preset slot 2.
 */
package equalizer.settings;

class UserPresetType2 extends com.google.gson.reflect.TypeToken<float[]> {
    public UserPresetType2() {}
}

/*
 * Gson type token for float[], parsing user preset slot 5.
 */
package equalizer.settings;

class UserPresetType5 extends com.google.gson.reflect.TypeToken<float[]> {
    public UserPresetType5() {}
}

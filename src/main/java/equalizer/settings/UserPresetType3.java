/*
 * Gson type token for float[], parsing user preset slot 3.
 */
package equalizer.settings;

class UserPresetType3 extends com.google.gson.reflect.TypeToken<float[]> {
    public UserPresetType3() {}
}

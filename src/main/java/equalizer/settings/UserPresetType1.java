/*
 * Gson type token for float[], parsing user preset slot 1.
 */
package equalizer.settings;

class UserPresetType1 extends com.google.gson.reflect.TypeToken<float[]> {
    public UserPresetType1() {}
}

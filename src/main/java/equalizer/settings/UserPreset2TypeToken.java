/*
 * Gson type token for List<BandLevel>, used when parsing user preset 2.
 */
package equalizer.settings;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class UserPreset2TypeToken extends TypeToken<List<BandLevel>> {
    public UserPreset2TypeToken() {}
}

/*
 * Gson type token for List<BandLevel>, used when parsing user preset 9.
 */
package equalizer.settings;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class UserPreset9TypeToken extends TypeToken<List<BandLevel>> {
    public UserPreset9TypeToken() {}
}

/*
 * Gson type token for List<BandLevel>, used when parsing user preset 7.
 */
package equalizer.settings;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class UserPreset7TypeToken extends TypeToken<List<BandLevel>> {
    public UserPreset7TypeToken() {}
}

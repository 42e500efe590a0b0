/*
 * Gson type token for List<BandLevel>, used when parsing user preset 0.
 */
package equalizer.settings;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class UserPreset0TypeToken extends TypeToken<List<BandLevel>> {
    public UserPreset0TypeToken() {}
}

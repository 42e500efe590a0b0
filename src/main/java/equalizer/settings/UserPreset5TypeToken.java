/*
 * Gson type token for List<BandLevel>, used when parsing user preset 5.
 */
package equalizer.settings;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class UserPreset5TypeToken extends TypeToken<List<BandLevel>> {
    public UserPreset5TypeToken() {}
}

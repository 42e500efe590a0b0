/*
 * Gson type token for List<BandLevel>, used when parsing user preset 1.
 */
package equalizer.settings;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class UserPreset1TypeToken extends TypeToken<List<BandLevel>> {
    public UserPreset1TypeToken() {}
}

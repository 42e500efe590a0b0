/*
 * Gson type token for List<BandLevel>, used when parsing user preset 3.
 */
package equalizer.settings;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class UserPreset3TypeToken extends TypeToken<List<BandLevel>> {
    public UserPreset3TypeToken() {}
}

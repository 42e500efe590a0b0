/*
 * Gson type token for List<BandLevel>, used when parsing user preset 6.
 */
package equalizer.settings;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class UserPreset6TypeToken extends TypeToken<List<BandLevel>> {
    public UserPreset6TypeToken() {}
}

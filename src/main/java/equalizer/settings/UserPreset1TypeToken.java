package equalizer.settings;

import java.util.List;

import l5.a_2;

/**
 * Type token that keeps List<BandLevel> available when parsing user preset 1.
 */
class UserPreset1TypeToken extends a_2<List<BandLevel>> {
    public UserPreset1TypeToken() {}
}

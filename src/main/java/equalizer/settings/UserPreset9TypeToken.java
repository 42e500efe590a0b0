package equalizer.settings;

import java.util.List;

import l5.a_2;

/**
 * Type token that keeps List<BandLevel> available when parsing user preset 9.
 */
class UserPreset9TypeToken extends a_2<List<BandLevel>> {
    public UserPreset9TypeToken() {}
}

package equalizer.settings;

import java.util.List;

import l5.a_2;

/**
 * Type token that keeps List<BandLevel> available when parsing user preset 8.
 */
class UserPreset8TypeToken extends a_2<List<BandLevel>> {
    public UserPreset8TypeToken() {}
}

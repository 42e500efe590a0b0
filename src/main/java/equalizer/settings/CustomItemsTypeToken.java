package equalizer.settings;

import java.util.List;

import l5.a_2;

/**
 * Type token that keeps List<BandLevel> available when parsing the custom items.
 */
class CustomItemsTypeToken extends a_2<List<BandLevel>> {
    public CustomItemsTypeToken() {}
}

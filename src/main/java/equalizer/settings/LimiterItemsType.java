package equalizer.settings;

import java.util.List;

/**
 * Captures the List<LimiterItem> type used to deserialize the custom items.
 */
class LimiterItemsType extends reflection.GenericType<List<LimiterItem>> {
    public LimiterItemsType() {}
}

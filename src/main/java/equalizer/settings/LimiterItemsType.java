/*
 * Gson type token for a LimiterItem list, parsing saved items.
 */
package equalizer.settings;

import java.util.List;

class LimiterItemsType extends com.google.gson.reflect.TypeToken<List<LimiterItem>> {
    public LimiterItemsType() {}
}

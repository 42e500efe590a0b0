/*
 * Gson type token so stored custom presets parse into BandLevel lists.
 */
package equalizer.settings;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class CustomItemsTypeToken extends TypeToken<List<BandLevel>> {
    public CustomItemsTypeToken() {}
}

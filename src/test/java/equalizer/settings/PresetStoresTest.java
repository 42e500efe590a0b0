/*
 * Robolectric tests for three preference-backed stores: EqualizerPresets for eight-band gains,
 * MbcPresetStore for compressor band groups and LimiterSettings for the limiter. Each store is
 * checked twice. First it loads from empty preferences, where factory or default values appear.
 * Then it loads after values were written, either by the store itself or as Gson JSON under its
 * keys, and must return those values. MbcPresetStore and LimiterSettings keep their results in
 * static fields, so a second load replaces what the first one set.
 */
package equalizer.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PresetStoresTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eqStoreKeepsASavedUserPresetAcrossALoad() {
        EqualizerPresets store = new EqualizerPresets(context);
        float[] levels = {1.5F, -3F, 0F, 2F, 4F, -1F, 0.5F, 6F};
        store.saveUserPreset(context, 3, levels);
        // Slot 4 is given a one-value array and comes back as eight zeros after a fresh load. Slot
        // 3 keeps its eight values, and the custom levels stay at zero.
        store.saveUserPreset(context, 4, new float[]{1F});

        EqualizerPresets loaded = new EqualizerPresets(context);
        assertArrayEquals(levels, loaded.userPresets[3], 0F);
        assertArrayEquals(new float[8], loaded.userPresets[4], 0F);
        assertArrayEquals(new float[8], loaded.customBandLevels, 0F);
    }

    @Test
    public void eqPresetNamesListFactoryThenCustomThenUsers() {
        EqualizerPresets store = new EqualizerPresets(context);
        // There are 28 names in total: 17 factory presets at positions 0 to 16 ending with Flat,
        // Custom at 17, and User1 to User10 at 18 to 27. A gain of 0 maps to progress 150.
        assertEquals(28, store.getTotalPresetCount());
        assertEquals(28, store.presetNames.size());
        assertEquals("Flat", store.presetNames.get(16));
        assertEquals("Custom", store.presetNames.get(17));
        assertEquals("User1", store.presetNames.get(18));
        assertEquals("User10", store.presetNames.get(27));
        assertEquals(150, store.toProgress(0F));
    }

    @Test
    public void mbcStoreLoadsFactoryBandsWhenEmptyAndStoredBandsOtherwise() {
        MbcPresetStore store = new MbcPresetStore();
        store.loadPresets(context);
        assertEquals(17, store.defaultGroupCount());
        assertEquals(10, MbcPresetStore.userPresetLists.size());
        BandLevel band = MbcPresetStore.customPresets.get(2);
        // The custom group holds eight bands, and band 2 carries the factory attack, release,
        // threshold and post gain checked below.
        assertEquals(8, MbcPresetStore.customPresets.size());
        assertEquals(4F, band.attack, 0F);
        assertEquals(60F, band.release, 0F);
        assertEquals(-23F, band.threshold, 0F);
        assertEquals(-3.5F, band.postGain, 0F);

        // A single band stored as JSON under the key for user preset 5 replaces that list on the
        // next load. User preset 4 has nothing stored and keeps its eight factory bands.
        List<BandLevel> saved = Arrays.asList(new BandLevel(9, 90, 3, -30, 5, -81, 1, 0, 2));
        context.getSharedPreferences("pref_dp8_mbc_setting", 0).edit()
                .putString("key_dp8_mbc_user_preset_5", new Gson().toJson(saved)).commit();
        store.loadPresets(context);
        assertEquals(1, MbcPresetStore.userPreset5.size());
        assertEquals(9F, MbcPresetStore.userPreset5.get(0).attack, 0F);
        assertEquals(2F, MbcPresetStore.userPreset5.get(0).postGain, 0F);
        assertEquals(8, MbcPresetStore.userPreset4.size());
    }

    @Test
    public void limiterLoadsOneDefaultItemWhenEmptyAndStoredItemsOtherwise() {
        LimiterSettings limiter = new LimiterSettings();
        limiter.loadSettings(context);
        assertEquals(1, LimiterSettings.customItems.size());
        assertEquals(10F, LimiterSettings.customItems.get(0).attackTime, 0F);
        assertFalse(LimiterSettings.switchFlags.get());

        LimiterItem item = new LimiterItem();
        item.threshold = -6F;
        // The switch flag is stored as the string "true", and the loader reads it into the static
        // flag alongside the parsed items.
        context.getSharedPreferences("pref_dp8_limiter_setting", 0).edit()
                .putString("key_dp8_limiter_custom_items", new Gson().toJson(Arrays.asList(item)))
                .putString("key_dp8_limiter_custom_switch_flags", "true").commit();
        limiter.loadSettings(context);
        assertEquals(-6F, LimiterSettings.customItems.get(0).threshold, 0F);
        assertEquals(true, LimiterSettings.switchFlags.get());
    }
}

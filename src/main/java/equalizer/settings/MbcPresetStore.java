/*
 * Holds presets as static lists of BandLevel entries shared by every instance: seventeen built-in
 * default groups, one custom preset and ten user presets. The constructor turns the float tables
 * into the seventeen default lists of eight entries each and registers them in defaultPresetLists.
 * loadPresets reads the custom and user presets as JSON from SharedPreferences through Gson and
 * then rebuilds userPresetLists. An entry that is absent, empty or "[]" is refilled from an
 * API-level table by resetCustomPresets or resetPresetList. Construct an instance before relying
 * on defaultGroupCount, and call loadPresets before expecting presetCount to include the user
 * presets.
 */
package equalizer.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.List;

import com.google.gson.Gson;
import source.MbcSource;
import app.equalizer.ListUtils;

/**
 * Every list and table here is static, so all instances read and write the same data. A new
 * instance rewrites the default lists that earlier instances, and any code holding those list
 * references, already see. Inside this class every change to these lists happens while lock is
 * held.
 */
public final class MbcPresetStore implements MbcSource {
    /**
     * Guards the static lists, and is static like them so every instance takes the same lock.
     * Methods also synchronize on the instance, so the two locks are taken in the order instance
     * first, then this lock.
     */
    public static final Object lock = new Object();

    /**
     * The single custom preset. loadPresets fills it from the stored JSON, or resetCustomPresets
     * fills it from the table for the running API level when nothing usable is stored, so below
     * API 28 it can end up empty. It belongs to neither defaultPresetLists nor userPresetLists,
     * and presetCount adds one for it separately.
     */
    public static final List<BandLevel> customPresets = ListUtils.newList();
    /**
     * Default group 1, filled by the constructor from the presetGroup1 tables. The declarations
     * run 1, 10 to 17, then 2 to 9, but only the registration order in the constructor decides
     * each list's index in defaultPresetLists.
     */
    public static final List<BandLevel> defaultPresetList1 = ListUtils.newList();
    public static final List<BandLevel> defaultPresetList10 = ListUtils.newList();
    public static final List<BandLevel> defaultPresetList11 = ListUtils.newList();
    public static final List<BandLevel> defaultPresetList12 = ListUtils.newList();
    public static final List<BandLevel> defaultPresetList13 = ListUtils.newList();
    public static final List<BandLevel> defaultPresetList14 = ListUtils.newList();
    public static final List<BandLevel> defaultPresetList15 = ListUtils.newList();
    public static final List<BandLevel> defaultPresetList16 = ListUtils.newList();
    public static final List<BandLevel> defaultPresetList17 = ListUtils.newList();
    public static final List<BandLevel> defaultPresetList2 = ListUtils.newList();
    public static final List<BandLevel> defaultPresetList3 = ListUtils.newList();
    public static final List<BandLevel> defaultPresetList4 = ListUtils.newList();
    public static final List<BandLevel> defaultPresetList5 = ListUtils.newList();
    public static final List<BandLevel> defaultPresetList6 = ListUtils.newList();
    public static final List<BandLevel> defaultPresetList7 = ListUtils.newList();
    public static final List<BandLevel> defaultPresetList8 = ListUtils.newList();
    public static final List<BandLevel> defaultPresetList9 = ListUtils.newList();
    /**
     * The seventeen default groups in numeric order, so index i holds the list for group i + 1:
     * index 0 is group 1 and index 9 is group 10. It stays empty until the first instance is
     * constructed, so defaultGroupCount returns 0 before that and 17 after.
     */
    public static final List<List<BandLevel>> defaultPresetLists = ListUtils.newList();
    /**
     * User preset 0, read by loadPresets from the same key string that presetKeys[0] holds. Each
     * loadPresets call clears and refills it, whether from the stored JSON or from the reset
     * table.
     */
    public static final List<BandLevel> userPreset0 = ListUtils.newList();
    public static final List<BandLevel> userPreset1 = ListUtils.newList();
    public static final List<BandLevel> userPreset6 = ListUtils.newList();
    public static final List<BandLevel> userPreset7 = ListUtils.newList();
    public static final List<BandLevel> userPreset8 = ListUtils.newList();
    public static final List<BandLevel> userPreset9 = ListUtils.newList();
    /**
     * The ten user presets in order 0 to 9, rebuilt at the end of each loadPresets. Before the
     * first call it is empty, so once the defaults exist presetCount reports 18 instead of 28. Its
     * entries are the same objects as userPreset0 to userPreset9, so a change made through either
     * path shows up in both.
     */
    public static final List<List<BandLevel>> userPresetLists = ListUtils.newList();
    /**
     * Ten preference keys, where index n matches the key loadPresets reads for userPresetN.
     * loadPresets spells the keys out itself and does not read this array, so a key renamed here
     * is not picked up by loadPresets.
     */
    public static final String[] presetKeys = { "key_dp8_mbc_user_preset_0", "key_dp8_mbc_user_preset_1", "key_dp8_mbc_user_preset_2", "key_dp8_mbc_user_preset_3", "key_dp8_mbc_user_preset_4", "key_dp8_mbc_user_preset_5", "key_dp8_mbc_user_preset_6", "key_dp8_mbc_user_preset_7", "key_dp8_mbc_user_preset_8", "key_dp8_mbc_user_preset_9" };
    /**
     * User presets 2 to 5 are declared after presetKeys but are loaded and registered in the same
     * way as the others.
     */
    public static final List<BandLevel> userPreset2 = ListUtils.newList();
    public static final List<BandLevel> userPreset3 = ListUtils.newList();
    public static final List<BandLevel> userPreset4 = ListUtils.newList();
    public static final List<BandLevel> userPreset5 = ListUtils.newList();
    /**
     * The nine arrays sdk28Param0 to sdk28Param8 form one table. For band b, BandLevel receives
     * sdk28ParamK[b] as its argument K, counting from 0. Only resetCustomPresets and
     * resetPresetList read this table, and only when SDK_INT equals 28. Each array needs at least
     * eight entries, because the loops index bands 0 to 7 and a shorter array would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final float[] sdk28Param0 = new float[]{4.0F, 4.0F, 4.0F, 4.0F, 6.0F, 6.0F, 6.0F, 6.0F};
    public static final float[] sdk28Param1 = new float[]{60.0F, 60.0F, 60.0F, 60.0F, 60.0F, 60.0F, 60.0F, 60.0F};
    public static final float[] sdk28Param2 = new float[]{2.2F, 2.2F, 2.2F, 2.2F, 2.2F, 2.2F, 2.2F, 2.2F};
    public static final float[] sdk28Param3 = new float[]{-23.0F, -23.0F, -23.0F, -23.0F, -23.0F, -23.0F, -23.0F, -23.0F};
    public static final float[] sdk28Param4 = new float[]{4.0F, 4.0F, 4.0F, 4.0F, 4.0F, 4.0F, 4.0F, 4.0F};
    /**
     * In this table and every other table here, Param5 holds -81 for every band, Param6 holds 1
     * and Param7 holds 0, so the tables differ only in Param0 to Param4 and Param8.
     */
    public static final float[] sdk28Param5 = new float[]{-81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F};
    public static final float[] sdk28Param6 = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
    public static final float[] sdk28Param7 = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
    /**
     * As in every table in this class, bands 0 and 1 share a value, bands 2 and 3 share a value,
     * and bands 4 to 7 share a value; here those values are 0.0, -3.5 and -4.0.
     */
    public static final float[] sdk28Param8 = new float[]{0.0F, 0.0F, -3.5F, -3.5F, -4.0F, -4.0F, -4.0F, -4.0F};
    /**
     * The group 1 tables feed defaultPresetList1, which sits at index 0 of defaultPresetLists.
     * Their numbers equal the sdk28 and sdk29 tables, so on API 28 and above a freshly reset
     * custom or user preset starts with the same numbers as default group 1.
     */
    public static final float[] presetGroup1Param0 = new float[]{4.0F, 4.0F, 4.0F, 4.0F, 6.0F, 6.0F, 6.0F, 6.0F};
    public static final float[] presetGroup1Param1 = new float[]{60.0F, 60.0F, 60.0F, 60.0F, 60.0F, 60.0F, 60.0F, 60.0F};
    public static final float[] presetGroup1Param2 = new float[]{2.2F, 2.2F, 2.2F, 2.2F, 2.2F, 2.2F, 2.2F, 2.2F};
    public static final float[] presetGroup1Param3 = new float[]{-23.0F, -23.0F, -23.0F, -23.0F, -23.0F, -23.0F, -23.0F, -23.0F};
    public static final float[] presetGroup1Param4 = new float[]{4.0F, 4.0F, 4.0F, 4.0F, 4.0F, 4.0F, 4.0F, 4.0F};
    public static final float[] presetGroup1Param5 = new float[]{-81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F};
    public static final float[] presetGroup1Param6 = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
    public static final float[] presetGroup1Param7 = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
    public static final float[] presetGroup1Param8 = new float[]{0.0F, 0.0F, -3.5F, -3.5F, -4.0F, -4.0F, -4.0F, -4.0F};
    /**
     * The table the reset methods use when SDK_INT is 29 or higher. It holds the same numbers as
     * the sdk28 table, but the two are separate arrays, so a change to one leaves the other API
     * level unaffected.
     */
    public static final float[] sdk29Param0 = new float[]{4.0F, 4.0F, 4.0F, 4.0F, 6.0F, 6.0F, 6.0F, 6.0F};
    public static final float[] sdk29Param1 = new float[]{60.0F, 60.0F, 60.0F, 60.0F, 60.0F, 60.0F, 60.0F, 60.0F};
    public static final float[] sdk29Param2 = new float[]{2.2F, 2.2F, 2.2F, 2.2F, 2.2F, 2.2F, 2.2F, 2.2F};
    public static final float[] sdk29Param3 = new float[]{-23.0F, -23.0F, -23.0F, -23.0F, -23.0F, -23.0F, -23.0F, -23.0F};
    public static final float[] sdk29Param4 = new float[]{4.0F, 4.0F, 4.0F, 4.0F, 4.0F, 4.0F, 4.0F, 4.0F};
    public static final float[] sdk29Param5 = new float[]{-81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F};
    public static final float[] sdk29Param6 = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
    public static final float[] sdk29Param7 = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
    public static final float[] sdk29Param8 = new float[]{0.0F, 0.0F, -3.5F, -3.5F, -4.0F, -4.0F, -4.0F, -4.0F};
    /**
     * Group 2 feeds defaultPresetList2 at index 1. Its band 0 entry is built from 7.0, 120.0, 3.5,
     * -18.0, 6.0, -81.0, 1.0, 0.0 and -3.0.
     */
    public static final float[] presetGroup2Param0 = new float[]{7.0F, 7.0F, 15.0F, 15.0F, 15.0F, 15.0F, 15.0F, 15.0F};
    public static final float[] presetGroup2Param1 = new float[]{120.0F, 120.0F, 120.0F, 120.0F, 120.0F, 120.0F, 120.0F, 120.0F};
    public static final float[] presetGroup2Param2 = new float[]{3.5F, 3.5F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F};
    public static final float[] presetGroup2Param3 = new float[]{-18.0F, -18.0F, -25.0F, -25.0F, -25.0F, -25.0F, -25.0F, -25.0F};
    public static final float[] presetGroup2Param4 = new float[]{6.0F, 6.0F, 5.0F, 5.0F, 4.0F, 4.0F, 4.0F, 4.0F};
    public static final float[] presetGroup2Param5 = new float[]{-81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F};
    public static final float[] presetGroup2Param6 = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
    public static final float[] presetGroup2Param7 = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
    public static final float[] presetGroup2Param8 = new float[]{-3.0F, -3.0F, -3.0F, -3.0F, -3.0F, -3.0F, -3.0F, -3.0F};
    /**
     * Group 3 feeds defaultPresetList3 at index 2. In Param0, bands 2 and 3 hold 12.0, set apart
     * from 3.0 for bands 0 and 1 and 6.0 for bands 4 to 7.
     */
    public static final float[] presetGroup3Param0 = new float[]{3.0F, 3.0F, 12.0F, 12.0F, 6.0F, 6.0F, 6.0F, 6.0F};
    public static final float[] presetGroup3Param1 = new float[]{86.0F, 86.0F, 36.0F, 36.0F, 60.0F, 60.0F, 60.0F, 60.0F};
    public static final float[] presetGroup3Param2 = new float[]{2.0F, 2.0F, 1.8F, 1.8F, 2.0F, 2.0F, 2.0F, 2.0F};
    public static final float[] presetGroup3Param3 = new float[]{-27.0F, -27.0F, -27.0F, -27.0F, -27.0F, -27.0F, -27.0F, -27.0F};
    public static final float[] presetGroup3Param4 = new float[]{5.0F, 5.0F, 4.0F, 4.0F, 3.5F, 3.5F, 3.5F, 3.5F};
    public static final float[] presetGroup3Param5 = new float[]{-81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F};
    public static final float[] presetGroup3Param6 = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
    public static final float[] presetGroup3Param7 = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
    public static final float[] presetGroup3Param8 = new float[]{0.0F, 0.0F, -2.5F, -2.5F, -2.5F, -2.5F, -2.5F, -2.5F};
    /**
     * Group 4 feeds defaultPresetList4 at index 3.
     */
    public static final float[] presetGroup4Param0 = new float[]{3.0F, 3.0F, 3.0F, 3.0F, 10.0F, 10.0F, 10.0F, 10.0F};
    public static final float[] presetGroup4Param1 = new float[]{60.0F, 60.0F, 80.0F, 80.0F, 60.0F, 60.0F, 60.0F, 60.0F};
    public static final float[] presetGroup4Param2 = new float[]{2.3F, 2.3F, 2.1F, 2.1F, 2.3F, 2.3F, 2.3F, 2.3F};
    public static final float[] presetGroup4Param3 = new float[]{-24.0F, -24.0F, -23.0F, -23.0F, -23.0F, -23.0F, -23.0F, -23.0F};
    public static final float[] presetGroup4Param4 = new float[]{4.0F, 4.0F, 4.0F, 4.0F, 4.0F, 4.0F, 4.0F, 4.0F};
    public static final float[] presetGroup4Param5 = new float[]{-81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F};
    public static final float[] presetGroup4Param6 = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
    public static final float[] presetGroup4Param7 = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
    public static final float[] presetGroup4Param8 = new float[]{0.0F, 0.0F, -4.0F, -4.0F, -4.0F, -4.0F, -4.0F, -4.0F};
    /**
     * Group 5 feeds defaultPresetList5 at index 4. Bands 4 to 7 get 300.0 as their second argument
     * from Param1.
     */
    public static final float[] presetGroup5Param0 = new float[]{3.0F, 3.0F, 15.0F, 15.0F, 6.0F, 6.0F, 6.0F, 6.0F};
    public static final float[] presetGroup5Param1 = new float[]{86.0F, 86.0F, 60.0F, 60.0F, 300.0F, 300.0F, 300.0F, 300.0F};
    public static final float[] presetGroup5Param2 = new float[]{2.0F, 2.0F, 3.0F, 3.0F, 4.0F, 4.0F, 4.0F, 4.0F};
    public static final float[] presetGroup5Param3 = new float[]{-22.0F, -22.0F, -24.0F, -24.0F, -24.0F, -24.0F, -24.0F, -24.0F};
    public static final float[] presetGroup5Param4 = new float[]{6.0F, 6.0F, 5.0F, 5.0F, 4.0F, 4.0F, 4.0F, 4.0F};
    public static final float[] presetGroup5Param5 = new float[]{-81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F};
    public static final float[] presetGroup5Param6 = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
    public static final float[] presetGroup5Param7 = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
    public static final float[] presetGroup5Param8 = new float[]{-3.5F, -3.5F, -3.0F, -3.0F, -3.0F, -3.0F, -3.0F, -3.0F};
    /**
     * Group 6 feeds defaultPresetList6 at index 5. Its tables match group 15's except Param2 and
     * Param3.
     */
    public static final float[] presetGroup6Param0 = new float[]{15.0F, 15.0F, 20.0F, 20.0F, 20.0F, 20.0F, 20.0F, 20.0F};
    public static final float[] presetGroup6Param1 = new float[]{86.0F, 86.0F, 60.0F, 60.0F, 60.0F, 60.0F, 60.0F, 60.0F};
    public static final float[] presetGroup6Param2 = new float[]{2.3F, 2.3F, 1.9F, 1.9F, 2.3F, 2.3F, 2.3F, 2.3F};
    public static final float[] presetGroup6Param3 = new float[]{-23.0F, -23.0F, -24.0F, -24.0F, -25.0F, -25.0F, -25.0F, -25.0F};
    public static final float[] presetGroup6Param4 = new float[]{6.0F, 6.0F, 5.0F, 5.0F, 4.0F, 4.0F, 4.0F, 4.0F};
    public static final float[] presetGroup6Param5 = new float[]{-81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F};
    public static final float[] presetGroup6Param6 = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
    public static final float[] presetGroup6Param7 = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
    public static final float[] presetGroup6Param8 = new float[]{-3.5F, -3.5F, -3.5F, -3.5F, -3.5F, -3.5F, -3.5F, -3.5F};
    /**
     * Group 7 feeds defaultPresetList7 at index 6.
     */
    public static final float[] presetGroup7Param0 = new float[]{3.0F, 3.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F};
    public static final float[] presetGroup7Param1 = new float[]{60.0F, 60.0F, 60.0F, 60.0F, 60.0F, 60.0F, 60.0F, 60.0F};
    public static final float[] presetGroup7Param2 = new float[]{2.2F, 2.2F, 2.2F, 2.2F, 2.2F, 2.2F, 2.2F, 2.2F};
    public static final float[] presetGroup7Param3 = new float[]{-20.0F, -20.0F, -23.0F, -23.0F, -23.0F, -23.0F, -23.0F, -23.0F};
    public static final float[] presetGroup7Param4 = new float[]{6.0F, 6.0F, 5.0F, 5.0F, 4.0F, 4.0F, 4.0F, 4.0F};
    public static final float[] presetGroup7Param5 = new float[]{-81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F};
    public static final float[] presetGroup7Param6 = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
    public static final float[] presetGroup7Param7 = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
    public static final float[] presetGroup7Param8 = new float[]{-4.0F, -4.0F, -4.0F, -4.0F, -4.0F, -4.0F, -4.0F, -4.0F};
    /**
     * Group 8 feeds defaultPresetList8 at index 7.
     */
    public static final float[] presetGroup8Param0 = new float[]{15.0F, 15.0F, 10.0F, 10.0F, 6.0F, 6.0F, 6.0F, 6.0F};
    public static final float[] presetGroup8Param1 = new float[]{86.0F, 86.0F, 60.0F, 60.0F, 60.0F, 60.0F, 60.0F, 60.0F};
    public static final float[] presetGroup8Param2 = new float[]{2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F};
    public static final float[] presetGroup8Param3 = new float[]{-23.0F, -23.0F, -23.0F, -23.0F, -23.0F, -23.0F, -23.0F, -23.0F};
    public static final float[] presetGroup8Param4 = new float[]{4.0F, 4.0F, 4.0F, 4.0F, 4.0F, 4.0F, 4.0F, 4.0F};
    public static final float[] presetGroup8Param5 = new float[]{-81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F};
    public static final float[] presetGroup8Param6 = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
    public static final float[] presetGroup8Param7 = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
    public static final float[] presetGroup8Param8 = new float[]{-3.5F, -3.5F, -4.0F, -4.0F, -4.0F, -4.0F, -4.0F, -4.0F};
    /**
     * Group 9 feeds defaultPresetList9 at index 8. It is the only group whose Param0 is 1.0 for
     * every band.
     */
    public static final float[] presetGroup9Param0 = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
    public static final float[] presetGroup9Param1 = new float[]{300.0F, 300.0F, 300.0F, 300.0F, 300.0F, 300.0F, 300.0F, 300.0F};
    public static final float[] presetGroup9Param2 = new float[]{2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F};
    public static final float[] presetGroup9Param3 = new float[]{-6.0F, -6.0F, -6.0F, -6.0F, -6.0F, -6.0F, -6.0F, -6.0F};
    public static final float[] presetGroup9Param4 = new float[]{6.0F, 6.0F, 5.0F, 5.0F, 4.0F, 4.0F, 4.0F, 4.0F};
    public static final float[] presetGroup9Param5 = new float[]{-81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F};
    public static final float[] presetGroup9Param6 = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
    public static final float[] presetGroup9Param7 = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
    public static final float[] presetGroup9Param8 = new float[]{-3.0F, -3.0F, -5.0F, -5.0F, -5.0F, -5.0F, -5.0F, -5.0F};
    /**
     * Group 10 feeds defaultPresetList10 at index 9, even though that list is declared second
     * among the default list fields.
     */
    public static final float[] presetGroup10Param0 = new float[]{6.0F, 6.0F, 6.0F, 6.0F, 6.0F, 6.0F, 6.0F, 6.0F};
    public static final float[] presetGroup10Param1 = new float[]{60.0F, 60.0F, 60.0F, 60.0F, 60.0F, 60.0F, 60.0F, 60.0F};
    public static final float[] presetGroup10Param2 = new float[]{2.5F, 2.5F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F};
    public static final float[] presetGroup10Param3 = new float[]{-23.0F, -23.0F, -23.0F, -23.0F, -23.0F, -23.0F, -23.0F, -23.0F};
    public static final float[] presetGroup10Param4 = new float[]{6.0F, 6.0F, 5.0F, 5.0F, 4.0F, 4.0F, 4.0F, 4.0F};
    public static final float[] presetGroup10Param5 = new float[]{-81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F};
    public static final float[] presetGroup10Param6 = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
    public static final float[] presetGroup10Param7 = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
    public static final float[] presetGroup10Param8 = new float[]{0.0F, 0.0F, -3.0F, -3.0F, -3.0F, -3.0F, -3.0F, -3.0F};
    /**
     * Group 11 feeds defaultPresetList11 at index 10. All nine of its arrays hold the same numbers
     * as group 12's, so those two default lists start out equal entry for entry.
     */
    public static final float[] presetGroup11Param0 = new float[]{24.0F, 24.0F, 24.0F, 24.0F, 15.0F, 15.0F, 15.0F, 15.0F};
    public static final float[] presetGroup11Param1 = new float[]{60.0F, 60.0F, 60.0F, 60.0F, 20.0F, 20.0F, 20.0F, 20.0F};
    public static final float[] presetGroup11Param2 = new float[]{2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F};
    public static final float[] presetGroup11Param3 = new float[]{-13.0F, -13.0F, -13.0F, -13.0F, -13.0F, -13.0F, -13.0F, -13.0F};
    public static final float[] presetGroup11Param4 = new float[]{4.0F, 4.0F, 3.5F, 3.5F, 3.0F, 3.0F, 3.0F, 3.0F};
    public static final float[] presetGroup11Param5 = new float[]{-81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F};
    public static final float[] presetGroup11Param6 = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
    public static final float[] presetGroup11Param7 = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
    public static final float[] presetGroup11Param8 = new float[]{-5.0F, -5.0F, -5.0F, -5.0F, -5.0F, -5.0F, -5.0F, -5.0F};
    /**
     * Group 12 feeds defaultPresetList12 at index 11. Its arrays are separate objects from group
     * 11's, so changing one group's numbers does not change the other.
     */
    public static final float[] presetGroup12Param0 = new float[]{24.0F, 24.0F, 24.0F, 24.0F, 15.0F, 15.0F, 15.0F, 15.0F};
    public static final float[] presetGroup12Param1 = new float[]{60.0F, 60.0F, 60.0F, 60.0F, 20.0F, 20.0F, 20.0F, 20.0F};
    public static final float[] presetGroup12Param2 = new float[]{2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F};
    public static final float[] presetGroup12Param3 = new float[]{-13.0F, -13.0F, -13.0F, -13.0F, -13.0F, -13.0F, -13.0F, -13.0F};
    public static final float[] presetGroup12Param4 = new float[]{4.0F, 4.0F, 3.5F, 3.5F, 3.0F, 3.0F, 3.0F, 3.0F};
    public static final float[] presetGroup12Param5 = new float[]{-81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F};
    public static final float[] presetGroup12Param6 = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
    public static final float[] presetGroup12Param7 = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
    public static final float[] presetGroup12Param8 = new float[]{-5.0F, -5.0F, -5.0F, -5.0F, -5.0F, -5.0F, -5.0F, -5.0F};
    /**
     * Group 13 feeds defaultPresetList13 at index 12.
     */
    public static final float[] presetGroup13Param0 = new float[]{3.0F, 3.0F, 10.0F, 10.0F, 3.0F, 3.0F, 3.0F, 3.0F};
    public static final float[] presetGroup13Param1 = new float[]{60.0F, 60.0F, 200.0F, 200.0F, 250.0F, 250.0F, 250.0F, 250.0F};
    public static final float[] presetGroup13Param2 = new float[]{2.0F, 2.0F, 2.0F, 2.0F, 2.5F, 2.5F, 2.5F, 2.5F};
    public static final float[] presetGroup13Param3 = new float[]{-25.0F, -25.0F, -25.0F, -25.0F, -27.0F, -27.0F, -27.0F, -27.0F};
    public static final float[] presetGroup13Param4 = new float[]{5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F};
    public static final float[] presetGroup13Param5 = new float[]{-81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F};
    public static final float[] presetGroup13Param6 = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
    public static final float[] presetGroup13Param7 = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
    public static final float[] presetGroup13Param8 = new float[]{-3.0F, -3.0F, -3.0F, -3.0F, -4.0F, -4.0F, -4.0F, -4.0F};
    /**
     * Group 14 feeds defaultPresetList14 at index 13.
     */
    public static final float[] presetGroup14Param0 = new float[]{3.0F, 3.0F, 10.0F, 10.0F, 3.0F, 3.0F, 3.0F, 3.0F};
    public static final float[] presetGroup14Param1 = new float[]{60.0F, 60.0F, 80.0F, 80.0F, 250.0F, 250.0F, 250.0F, 250.0F};
    public static final float[] presetGroup14Param2 = new float[]{2.0F, 2.0F, 2.0F, 2.0F, 4.0F, 4.0F, 4.0F, 4.0F};
    public static final float[] presetGroup14Param3 = new float[]{-25.0F, -25.0F, -25.0F, -25.0F, -25.0F, -25.0F, -25.0F, -25.0F};
    public static final float[] presetGroup14Param4 = new float[]{5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F};
    public static final float[] presetGroup14Param5 = new float[]{-81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F};
    public static final float[] presetGroup14Param6 = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
    public static final float[] presetGroup14Param7 = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
    public static final float[] presetGroup14Param8 = new float[]{-3.0F, -3.0F, -3.0F, -3.0F, -3.0F, -3.0F, -3.0F, -3.0F};
    /**
     * Group 15 feeds defaultPresetList15 at index 14.
     */
    public static final float[] presetGroup15Param0 = new float[]{15.0F, 15.0F, 20.0F, 20.0F, 20.0F, 20.0F, 20.0F, 20.0F};
    public static final float[] presetGroup15Param1 = new float[]{86.0F, 86.0F, 60.0F, 60.0F, 60.0F, 60.0F, 60.0F, 60.0F};
    public static final float[] presetGroup15Param2 = new float[]{2.2F, 2.2F, 2.2F, 2.2F, 2.2F, 2.2F, 2.2F, 2.2F};
    public static final float[] presetGroup15Param3 = new float[]{-25.0F, -25.0F, -25.0F, -25.0F, -25.0F, -25.0F, -25.0F, -25.0F};
    public static final float[] presetGroup15Param4 = new float[]{6.0F, 6.0F, 5.0F, 5.0F, 4.0F, 4.0F, 4.0F, 4.0F};
    public static final float[] presetGroup15Param5 = new float[]{-81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F};
    public static final float[] presetGroup15Param6 = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
    public static final float[] presetGroup15Param7 = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
    public static final float[] presetGroup15Param8 = new float[]{-3.5F, -3.5F, -3.5F, -3.5F, -3.5F, -3.5F, -3.5F, -3.5F};
    /**
     * Group 16 feeds defaultPresetList16 at index 15.
     */
    public static final float[] presetGroup16Param0 = new float[]{12.0F, 12.0F, 12.0F, 12.0F, 10.0F, 10.0F, 10.0F, 10.0F};
    public static final float[] presetGroup16Param1 = new float[]{86.0F, 86.0F, 60.0F, 60.0F, 60.0F, 60.0F, 60.0F, 60.0F};
    public static final float[] presetGroup16Param2 = new float[]{2.4F, 2.4F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F};
    public static final float[] presetGroup16Param3 = new float[]{-25.0F, -25.0F, -27.0F, -27.0F, -25.0F, -25.0F, -25.0F, -25.0F};
    public static final float[] presetGroup16Param4 = new float[]{6.0F, 6.0F, 5.0F, 5.0F, 3.5F, 3.5F, 3.5F, 3.5F};
    public static final float[] presetGroup16Param5 = new float[]{-81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F};
    public static final float[] presetGroup16Param6 = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
    public static final float[] presetGroup16Param7 = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
    public static final float[] presetGroup16Param8 = new float[]{-2.0F, -2.0F, -3.5F, -3.5F, -4.0F, -4.0F, -4.0F, -4.0F};
    /**
     * Group 17 feeds defaultPresetList17, the last entry, at index 16. It is the only table whose
     * Param8 is 0.0 for every band.
     */
    public static final float[] presetGroup17Param0 = new float[]{3.0F, 3.0F, 12.0F, 12.0F, 10.0F, 10.0F, 10.0F, 10.0F};
    public static final float[] presetGroup17Param1 = new float[]{86.0F, 86.0F, 36.0F, 36.0F, 60.0F, 60.0F, 60.0F, 60.0F};
    public static final float[] presetGroup17Param2 = new float[]{2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F};
    public static final float[] presetGroup17Param3 = new float[]{-27.0F, -27.0F, -27.0F, -27.0F, -27.0F, -27.0F, -27.0F, -27.0F};
    public static final float[] presetGroup17Param4 = new float[]{6.0F, 6.0F, 5.0F, 5.0F, 4.0F, 4.0F, 4.0F, 4.0F};
    public static final float[] presetGroup17Param5 = new float[]{-81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F, -81.0F};
    public static final float[] presetGroup17Param6 = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
    public static final float[] presetGroup17Param7 = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
    public static final float[] presetGroup17Param8 = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};

    /**
     * Rebuilds the seventeen default lists from the presetGroup tables, then registers them in
     * defaultPresetLists. Because the lists are static, every construction clears and refills the
     * same list objects: each ends at eight entries, not sixteen, after a second instance, and
     * anyone already holding a list sees the rebuilt entries. The custom and user presets are left
     * as they are until loadPresets or a reset method runs.
     */
    public MbcPresetStore() {
        // Holding lock keeps loadPresets and the reset methods on any instance out while the lists
        // are refilled. Taking the instance monitor first keeps the same order those methods use.
        synchronized (this) {
            synchronized (this.lock) {
                // Clearing first keeps the list at exactly eight entries; without it each new
                // instance would append eight more, giving 16 after the second construction.
                defaultPresetList1.clear();

                // Builds one BandLevel per band, taking argument K from presetGroup1ParamK[band].
                // For band 2 that is 4.0, 60.0, 2.2, -23.0, 4.0, -81.0, 1.0, 0.0 and -3.5.
                for (int band = 0; band < 8; ++band) {
                    BandLevel bandLevel = new BandLevel(presetGroup1Param0[band], presetGroup1Param1[band], presetGroup1Param2[band], presetGroup1Param3[band], presetGroup1Param4[band], presetGroup1Param5[band], presetGroup1Param6[band], presetGroup1Param7[band], presetGroup1Param8[band]);
                    defaultPresetList1.add(bandLevel);
                }

                // Group 2 follows the same clear-and-fill pattern, and each of the seventeen
                // blocks reads only its own group's nine arrays.
                defaultPresetList2.clear();

                for (int band = 0; band < 8; ++band) {
                    BandLevel bandLevel = new BandLevel(presetGroup2Param0[band], presetGroup2Param1[band], presetGroup2Param2[band], presetGroup2Param3[band], presetGroup2Param4[band], presetGroup2Param5[band], presetGroup2Param6[band], presetGroup2Param7[band], presetGroup2Param8[band]);
                    defaultPresetList2.add(bandLevel);
                }

                defaultPresetList3.clear();

                for (int band = 0; band < 8; ++band) {
                    BandLevel bandLevel = new BandLevel(presetGroup3Param0[band], presetGroup3Param1[band], presetGroup3Param2[band], presetGroup3Param3[band], presetGroup3Param4[band], presetGroup3Param5[band], presetGroup3Param6[band], presetGroup3Param7[band], presetGroup3Param8[band]);
                    defaultPresetList3.add(bandLevel);
                }

                defaultPresetList4.clear();

                for (int band = 0; band < 8; ++band) {
                    BandLevel bandLevel = new BandLevel(presetGroup4Param0[band], presetGroup4Param1[band], presetGroup4Param2[band], presetGroup4Param3[band], presetGroup4Param4[band], presetGroup4Param5[band], presetGroup4Param6[band], presetGroup4Param7[band], presetGroup4Param8[band]);
                    defaultPresetList4.add(bandLevel);
                }

                defaultPresetList5.clear();

                for (int band = 0; band < 8; ++band) {
                    BandLevel bandLevel = new BandLevel(presetGroup5Param0[band], presetGroup5Param1[band], presetGroup5Param2[band], presetGroup5Param3[band], presetGroup5Param4[band], presetGroup5Param5[band], presetGroup5Param6[band], presetGroup5Param7[band], presetGroup5Param8[band]);
                    defaultPresetList5.add(bandLevel);
                }

                defaultPresetList6.clear();

                for (int band = 0; band < 8; ++band) {
                    BandLevel bandLevel = new BandLevel(presetGroup6Param0[band], presetGroup6Param1[band], presetGroup6Param2[band], presetGroup6Param3[band], presetGroup6Param4[band], presetGroup6Param5[band], presetGroup6Param6[band], presetGroup6Param7[band], presetGroup6Param8[band]);
                    defaultPresetList6.add(bandLevel);
                }

                // Group 7; if one of its arrays had fewer than eight entries, the exception would
                // leave groups 8 to 17 unbuilt and defaultPresetLists not re-registered.
                defaultPresetList7.clear();

                for (int band = 0; band < 8; ++band) {
                    BandLevel bandLevel = new BandLevel(presetGroup7Param0[band], presetGroup7Param1[band], presetGroup7Param2[band], presetGroup7Param3[band], presetGroup7Param4[band], presetGroup7Param5[band], presetGroup7Param6[band], presetGroup7Param7[band], presetGroup7Param8[band]);
                    defaultPresetList7.add(bandLevel);
                }

                defaultPresetList8.clear();

                for (int band = 0; band < 8; ++band) {
                    BandLevel bandLevel = new BandLevel(presetGroup8Param0[band], presetGroup8Param1[band], presetGroup8Param2[band], presetGroup8Param3[band], presetGroup8Param4[band], presetGroup8Param5[band], presetGroup8Param6[band], presetGroup8Param7[band], presetGroup8Param8[band]);
                    defaultPresetList8.add(bandLevel);
                }

                defaultPresetList9.clear();

                for (int band = 0; band < 8; ++band) {
                    BandLevel bandLevel = new BandLevel(presetGroup9Param0[band], presetGroup9Param1[band], presetGroup9Param2[band], presetGroup9Param3[band], presetGroup9Param4[band], presetGroup9Param5[band], presetGroup9Param6[band], presetGroup9Param7[band], presetGroup9Param8[band]);
                    defaultPresetList9.add(bandLevel);
                }

                defaultPresetList10.clear();

                for (int band = 0; band < 8; ++band) {
                    BandLevel bandLevel = new BandLevel(presetGroup10Param0[band], presetGroup10Param1[band], presetGroup10Param2[band], presetGroup10Param3[band], presetGroup10Param4[band], presetGroup10Param5[band], presetGroup10Param6[band], presetGroup10Param7[band], presetGroup10Param8[band]);
                    defaultPresetList10.add(bandLevel);
                }

                defaultPresetList11.clear();

                for (int band = 0; band < 8; ++band) {
                    BandLevel bandLevel = new BandLevel(presetGroup11Param0[band], presetGroup11Param1[band], presetGroup11Param2[band], presetGroup11Param3[band], presetGroup11Param4[band], presetGroup11Param5[band], presetGroup11Param6[band], presetGroup11Param7[band], presetGroup11Param8[band]);
                    defaultPresetList11.add(bandLevel);
                }

                defaultPresetList12.clear();

                for (int band = 0; band < 8; ++band) {
                    BandLevel bandLevel = new BandLevel(presetGroup12Param0[band], presetGroup12Param1[band], presetGroup12Param2[band], presetGroup12Param3[band], presetGroup12Param4[band], presetGroup12Param5[band], presetGroup12Param6[band], presetGroup12Param7[band], presetGroup12Param8[band]);
                    defaultPresetList12.add(bandLevel);
                }

                defaultPresetList13.clear();

                for (int band = 0; band < 8; ++band) {
                    BandLevel bandLevel = new BandLevel(presetGroup13Param0[band], presetGroup13Param1[band], presetGroup13Param2[band], presetGroup13Param3[band], presetGroup13Param4[band], presetGroup13Param5[band], presetGroup13Param6[band], presetGroup13Param7[band], presetGroup13Param8[band]);
                    defaultPresetList13.add(bandLevel);
                }

                defaultPresetList14.clear();

                for (int band = 0; band < 8; ++band) {
                    BandLevel bandLevel = new BandLevel(presetGroup14Param0[band], presetGroup14Param1[band], presetGroup14Param2[band], presetGroup14Param3[band], presetGroup14Param4[band], presetGroup14Param5[band], presetGroup14Param6[band], presetGroup14Param7[band], presetGroup14Param8[band]);
                    defaultPresetList14.add(bandLevel);
                }

                defaultPresetList15.clear();

                for (int band = 0; band < 8; ++band) {
                    BandLevel bandLevel = new BandLevel(presetGroup15Param0[band], presetGroup15Param1[band], presetGroup15Param2[band], presetGroup15Param3[band], presetGroup15Param4[band], presetGroup15Param5[band], presetGroup15Param6[band], presetGroup15Param7[band], presetGroup15Param8[band]);
                    defaultPresetList15.add(bandLevel);
                }

                defaultPresetList16.clear();

                for (int band = 0; band < 8; ++band) {
                    BandLevel bandLevel = new BandLevel(presetGroup16Param0[band], presetGroup16Param1[band], presetGroup16Param2[band], presetGroup16Param3[band], presetGroup16Param4[band], presetGroup16Param5[band], presetGroup16Param6[band], presetGroup16Param7[band], presetGroup16Param8[band]);
                    defaultPresetList16.add(bandLevel);
                }

                // Group 17 is the last block. A group built here counts toward defaultGroupCount
                // only once it is also added to defaultPresetLists below.
                defaultPresetList17.clear();

                for (int band = 0; band < 8; ++band) {
                    BandLevel bandLevel = new BandLevel(presetGroup17Param0[band], presetGroup17Param1[band], presetGroup17Param2[band], presetGroup17Param3[band], presetGroup17Param4[band], presetGroup17Param5[band], presetGroup17Param6[band], presetGroup17Param7[band], presetGroup17Param8[band]);
                    defaultPresetList17.add(bandLevel);
                }
            }
        }

        // Registered under the lock as well, so a reader taking it sees all seventeen lists.
        synchronized (lock) {
            // Clearing before re-adding keeps the count at 17 however many instances are built.
            // The adds below run in numeric order, which ties index i to group i + 1 whatever the
            // field declaration order.
            defaultPresetLists.clear();
            defaultPresetLists.add(defaultPresetList1);
            defaultPresetLists.add(defaultPresetList2);
            defaultPresetLists.add(defaultPresetList3);
            defaultPresetLists.add(defaultPresetList4);
            defaultPresetLists.add(defaultPresetList5);
            defaultPresetLists.add(defaultPresetList6);
            defaultPresetLists.add(defaultPresetList7);
            defaultPresetLists.add(defaultPresetList8);
            defaultPresetLists.add(defaultPresetList9);
            defaultPresetLists.add(defaultPresetList10);
            defaultPresetLists.add(defaultPresetList11);
            defaultPresetLists.add(defaultPresetList12);
            defaultPresetLists.add(defaultPresetList13);
            defaultPresetLists.add(defaultPresetList14);
            defaultPresetLists.add(defaultPresetList15);
            defaultPresetLists.add(defaultPresetList16);
            defaultPresetLists.add(defaultPresetList17);
        }
    }

    /**
     * With the defaults built and loadPresets called, this returns 17 + 1 + 10 = 28; before
     * loadPresets, userPresetLists is empty and it returns 18. The custom preset counts as one
     * even when customPresets has no entries.
     */
    public final int presetCount() {
        synchronized (this) {
            // Default groups, the custom preset and the user presets.
            int count = this.defaultGroupCount() + 1;
            int userCount;
            // This re-enters the instance monitor the method already holds; Java monitors are
            // reentrant, so it does not block.
            synchronized (this) {
                userCount = userPresetLists.size();
            }
            return count + userCount;
        }
    }


    /**
     * Returns the number of registered default groups: 17 once any instance is built, 0 before.
     * The read happens under lock, so it never sees defaultPresetLists between the constructor's
     * clear and its re-adds.
     */
    public final synchronized int defaultGroupCount() {
        synchronized (lock) {
            return defaultPresetLists.size();
        }
    }


    /**
     * Reads the custom preset and the ten user presets from the private preferences file, then
     * rebuilds userPresetLists. Each list is replaced wholesale: usable JSON becomes its new
     * contents, and anything else resets it to the API-level defaults. Both monitors stay held for
     * the whole load, so presetCount on this instance and the reset methods wait until it
     * finishes. Calling it again re-reads everything and leaves userPresetLists at ten entries.
     */
    public final synchronized void loadPresets(Context context) {
        synchronized (this.lock) {
            // A missing key yields the default "" and so takes the reset branch.
            SharedPreferences prefs = context.getSharedPreferences("pref_dp8_mbc_setting", Context.MODE_PRIVATE);
            // One Gson instance serves all eleven parses below.
            Gson serializer = new Gson();
            // An empty or "[]" entry falls back to the defaults for this SDK level.
            String customItems = prefs.getString("key_dp8_mbc_custom_items", "");
            // Only the exact strings "" and "[]" count as empty. "[ ]" passes this check, parses
            // to an empty list and leaves customPresets with no entries.
            if (!customItems.isEmpty() && !customItems.equals("[]")) {
                // The type token makes Gson build BandLevel objects rather than generic maps.
                // Parsing happens before the clear, so malformed JSON throws JsonSyntaxException
                // while customPresets still holds its old contents, and the rest of the load is
                // skipped, including the user presets and the rebuild of userPresetLists.
                List parsed = serializer.fromJson(customItems, new CustomItemsTypeToken().getType());
                customPresets.clear();
                // The parsed elements go into the existing list object, so references held
                // elsewhere see the new contents.
                customPresets.addAll(parsed);
            } else {
                // Both monitors are already held at this point, so resetCustomPresets re-enters
                // them without blocking.
                this.resetCustomPresets();
            }

            // One variable receives each user preset's parse in turn; each result is copied into
            // its list before the next parse overwrites the variable.
            List loaded;
            // User preset 0 follows the same rules as the custom preset: "" or "[]" resets it, and
            // anything else must parse or the method stops here.
            String preset0Raw = prefs.getString("key_dp8_mbc_user_preset_0", "");
            if (!preset0Raw.isEmpty() && !preset0Raw.equals("[]")) {
                loaded = serializer.fromJson(preset0Raw, new UserPreset0TypeToken().getType());
                userPreset0.clear();
                userPreset0.addAll(loaded);
            } else {
                // resetPresetList clears userPreset0 and fills it from the sdk28 or sdk29 table,
                // or leaves it empty below API 28.
                this.resetPresetList(userPreset0);
            }

            // User preset 1 follows the same parse-or-reset rule. A throw here leaves
            // customPresets and userPreset0 already updated, but userPresetLists is not rebuilt.
            String preset1Raw = prefs.getString("key_dp8_mbc_user_preset_1", "");
            if (!preset1Raw.isEmpty() && !preset1Raw.equals("[]")) {
                loaded = serializer.fromJson(preset1Raw, new UserPreset1TypeToken().getType());
                userPreset1.clear();
                userPreset1.addAll(loaded);
            } else {
                this.resetPresetList(userPreset1);
            }

            // User preset 2. Each block uses its own type token class, though all of them describe
            // the same List<BandLevel> type.
            String preset2Raw = prefs.getString("key_dp8_mbc_user_preset_2", "");
            if (!preset2Raw.isEmpty() && !preset2Raw.equals("[]")) {
                loaded = serializer.fromJson(preset2Raw, new UserPreset2TypeToken().getType());
                userPreset2.clear();
                userPreset2.addAll(loaded);
            } else {
                this.resetPresetList(userPreset2);
            }

            // User preset 3; its key string matches presetKeys[3].
            String preset3Raw = prefs.getString("key_dp8_mbc_user_preset_3", "");
            if (!preset3Raw.isEmpty() && !preset3Raw.equals("[]")) {
                loaded = serializer.fromJson(preset3Raw, new UserPreset3TypeToken().getType());
                userPreset3.clear();
                userPreset3.addAll(loaded);
            } else {
                this.resetPresetList(userPreset3);
            }

            // User preset 4. Because the lists are static, the values loaded here are visible
            // through every instance.
            String preset4Raw = prefs.getString("key_dp8_mbc_user_preset_4", "");
            if (!preset4Raw.isEmpty() && !preset4Raw.equals("[]")) {
                loaded = serializer.fromJson(preset4Raw, new UserPreset4TypeToken().getType());
                userPreset4.clear();
                userPreset4.addAll(loaded);
            } else {
                this.resetPresetList(userPreset4);
            }

            // User preset 5. A stored list does not have to hold eight entries; whatever length
            // the JSON has is copied as it is.
            String preset5Raw = prefs.getString("key_dp8_mbc_user_preset_5", "");
            if (!preset5Raw.isEmpty() && !preset5Raw.equals("[]")) {
                loaded = serializer.fromJson(preset5Raw, new UserPreset5TypeToken().getType());
                userPreset5.clear();
                userPreset5.addAll(loaded);
            } else {
                this.resetPresetList(userPreset5);
            }

            // User preset 6 follows the same rule, with an unusable entry reset through
            // resetPresetList.
            String preset6Raw = prefs.getString("key_dp8_mbc_user_preset_6", "");
            if (!preset6Raw.isEmpty() && !preset6Raw.equals("[]")) {
                loaded = serializer.fromJson(preset6Raw, new UserPreset6TypeToken().getType());
                userPreset6.clear();
                userPreset6.addAll(loaded);
            } else {
                this.resetPresetList(userPreset6);
            }

            String preset7Raw = prefs.getString("key_dp8_mbc_user_preset_7", "");
            if (!preset7Raw.isEmpty() && !preset7Raw.equals("[]")) {
                loaded = serializer.fromJson(preset7Raw, new UserPreset7TypeToken().getType());
                userPreset7.clear();
                userPreset7.addAll(loaded);
            } else {
                this.resetPresetList(userPreset7);
            }

            String preset8Raw = prefs.getString("key_dp8_mbc_user_preset_8", "");
            if (!preset8Raw.isEmpty() && !preset8Raw.equals("[]")) {
                loaded = serializer.fromJson(preset8Raw, new UserPreset8TypeToken().getType());
                userPreset8.clear();
                userPreset8.addAll(loaded);
            } else {
                this.resetPresetList(userPreset8);
            }

            // User preset 9 is the last stored list, and the rebuild below runs only after its
            // parse succeeds.
            String preset9Raw = prefs.getString("key_dp8_mbc_user_preset_9", "");
            if (!preset9Raw.isEmpty() && !preset9Raw.equals("[]")) {
                loaded = serializer.fromJson(preset9Raw, new UserPreset9TypeToken().getType());
                userPreset9.clear();
                userPreset9.addAll(loaded);
            } else {
                this.resetPresetList(userPreset9);
            }

            // Clearing before the ten adds keeps the size at ten on repeat calls. Index n holds
            // userPresetN, the same object loaded above, so presetCount counts 10 from here on.
            userPresetLists.clear();
            userPresetLists.add(userPreset0);
            userPresetLists.add(userPreset1);
            userPresetLists.add(userPreset2);
            userPresetLists.add(userPreset3);
            userPresetLists.add(userPreset4);
            userPresetLists.add(userPreset5);
            userPresetLists.add(userPreset6);
            userPresetLists.add(userPreset7);
            userPresetLists.add(userPreset8);
            userPresetLists.add(userPreset9);
        }
    }

    /**
     * Replaces customPresets with the default for the running API level: eight entries from the
     * sdk28 table on API 28, eight from the sdk29 table on API 29 and above, and none below 28. It
     * can be called on its own as well as from loadPresets, and it takes both monitors in the
     * usual order.
     */
    public final synchronized void resetCustomPresets() {
        synchronized (this.lock) {
            // Clearing comes before the version check, so below API 28 the result is an empty list
            // rather than the previous contents.
            customPresets.clear();

            // API 28 and API 29+ use separate default tables; older versions leave the list empty.
            int buildVersion = Build.VERSION.SDK_INT;
            int band;
            // An exact match, so only API 28 itself uses the sdk28 table.
            if (buildVersion == Build.VERSION_CODES.P) {
                for (band = 0; band < 8; ++band) {
                    BandLevel bandLevel = new BandLevel(sdk28Param0[band], sdk28Param1[band], sdk28Param2[band], sdk28Param3[band], sdk28Param4[band], sdk28Param5[band], sdk28Param6[band], sdk28Param7[band], sdk28Param8[band]);
                    customPresets.add(bandLevel);
                }
            } else if (buildVersion >= Build.VERSION_CODES.Q) {
                for (band = 0; band < 8; ++band) {
                    BandLevel bandLevel = new BandLevel(sdk29Param0[band], sdk29Param1[band], sdk29Param2[band], sdk29Param3[band], sdk29Param4[band], sdk29Param5[band], sdk29Param6[band], sdk29Param7[band], sdk29Param8[band]);
                    customPresets.add(bandLevel);
                }
            }
        }
    }


    /**
     * Applies the same defaults as resetCustomPresets to the caller's list instead. It works on
     * any list passed in, whether registered or not, and a null argument throws
     * NullPointerException at clear. lock is held while writing, the same way loadPresets changes
     * these lists.
     */
    public final synchronized void resetPresetList(List<BandLevel> list) {
        synchronized (this.lock) {
            // Cleared before the version check, so below API 28 the list ends up empty.
            list.clear();

            // API 28 and API 29+ use separate default tables; older versions leave the list empty.
            int buildVersion = Build.VERSION.SDK_INT;
            int band;
            // On API 28, band b receives argument K from sdk28ParamK[b]; band 0 gets 4.0, 60.0,
            // 2.2, -23.0, 4.0, -81.0, 1.0, 0.0 and 0.0.
            if (buildVersion == Build.VERSION_CODES.P) {
                for (band = 0; band < 8; ++band) {
                    BandLevel bandLevel = new BandLevel(sdk28Param0[band], sdk28Param1[band], sdk28Param2[band], sdk28Param3[band], sdk28Param4[band], sdk28Param5[band], sdk28Param6[band], sdk28Param7[band], sdk28Param8[band]);
                    list.add(bandLevel);
                }
            } else if (buildVersion >= Build.VERSION_CODES.Q) {
                // On API 29 and later, band 4 gets 6.0 from sdk29Param0 and -4.0 from sdk29Param8.
                for (band = 0; band < 8; ++band) {
                    BandLevel bandLevel = new BandLevel(sdk29Param0[band], sdk29Param1[band], sdk29Param2[band], sdk29Param3[band], sdk29Param4[band], sdk29Param5[band], sdk29Param6[band], sdk29Param7[band], sdk29Param8[band]);
                    list.add(bandLevel);
                }
            }
        }
    }

}

/*
 * Holds eight-band equalizer presets: a fixed table of factory gains, ten user slots and one
 * custom level set. The constructor runs load, which restores the user slots and custom levels
 * from the SharedPreferences file "pref_dp8_eq_setting". It then builds a name list of the factory
 * titles, then "Custom", then the user names, so its size equals getTotalPresetCount.
 * saveUserPreset writes one slot both in memory and as JSON under the matching PRESET_KEYS entry,
 * which load reads back. Every locking method takes the instance monitor first and then lock; new
 * code should keep that order so two threads cannot each hold one and wait for the other.
 */
package equalizer.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;

import com.google.gson.Gson;

import sources.EqualizerSource;

public final class EqualizerPresets implements EqualizerSource {
    /**
     * Drives the sizes of the level arrays in load and the length check in saveUserPreset; each
     * presetGains row and each frequency array also holds eight entries.
     */
    public final int bandCount = 8;
    public final int[] bandFrequencies = new int[]{32, 64, 140, 400, 1000, 2000, 6300, 15000};
    /**
     * Starts with the same values as defaultCenterFrequencies, but the two are separate arrays, so
     * writing an element of one leaves the other unchanged.
     */
    public final float[] centerFrequencies = new float[]{45.0F, 90.0F, 230.0F, 650.0F, 1400.0F, 3600.0F, 10000.0F, 20000.0F};
    public final float[] defaultCenterFrequencies = new float[]{45.0F, 90.0F, 230.0F, 650.0F, 1400.0F, 3600.0F, 10000.0F, 20000.0F};
    /**
     * Seventeen titles, one per presetGains row; load takes the first getFactoryPresetCount
     * titles, so a new gains row without a new title makes subList throw
     * IndexOutOfBoundsException.
     */
    public final String[] presetTitles = new String[]{"Generic", "Pop1", "Pop2", "Pop3", "Rock1", "Rock2", "Dance1", "Dance2", "Jazz1", "Jazz2", "Classic1", "Classic2", "Heavy Metal", "Death Metal", "Hip Hop", "Acoustic", "Flat"};
    /**
     * Its length (10) sets the number of user slots accepted by saveUserPreset and the number of
     * user names load adds; userPresets and PRESET_KEYS are sized to match.
     */
    public final String[] userPresetNames = new String[]{"user1", "user2", "user3", "user4", "user5", "user6", "user7", "user8", "user9", "user10"};
    /**
     * Row i goes with presetTitles[i]; the last row, titled "Flat", is all zeros.
     */
    public final float[][] presetGains = new float[][]{{1.3F, 2.6F, 1.0F, 4.0F, 4.0F, 2.7F, 1.8F, 1.0F}, {1.0F, 2.0F, 0.3F, 3.5F, 3.5F, 2.5F, 1.4F, 0.6F}, {1.2F, 2.5F, 0.3F, 3.0F, 3.5F, 2.4F, 1.4F, 0.6F}, {1.0F, 2.5F, 1.0F, 4.0F, 4.0F, 2.2F, 0.7F, 0.0F}, {4.2F, 3.8F, 2.1F, 0.7F, -0.3F, 1.6F, 3.4F, 3.7F}, {4.2F, 3.8F, 2.1F, 0.7F, -0.3F, 1.6F, 3.4F, 3.7F}, {3.0F, 4.2F, 2.2F, -0.5F, 3.0F, 5.0F, 4.0F, 0.5F}, {4.0F, 6.0F, 3.0F, -0.3F, 3.4F, 4.8F, 4.0F, 0.5F}, {1.5F, 3.0F, 2.0F, -1.0F, 0.0F, 0.5F, 1.0F, 1.5F}, {1.5F, 3.0F, 2.0F, -1.0F, 0.0F, 0.5F, 1.0F, 1.5F}, {0.0F, 0.1F, -0.3F, -1.0F, -0.3F, 0.5F, 0.5F, 0.5F}, {1.5F, 2.0F, 0.0F, 1.6F, 1.0F, 3.0F, 4.0F, 3.0F}, {1.0F, 2.0F, 0.8F, 0.0F, 1.5F, 3.0F, 2.2F, 1.0F}, {1.3F, 2.2F, 0.8F, 0.0F, 1.5F, 3.0F, 2.5F, 2.0F}, {4.5F, 4.5F, 2.0F, -0.4F, -0.5F, 1.5F, 4.0F, 3.0F}, {4.0F, 4.0F, 2.8F, 0.0F, 1.6F, 3.0F, 3.5F, 3.5F}, {0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F}};
    /**
     * Restored in load from "key_dp8_eq_preset_no", defaulting to 0, the first entry of
     * presetNames.
     */
    public volatile int currentPreset;
    /**
     * Every slot stays null until load fills it.
     */
    public final float[][] userPresets = new float[10][];
    public float[] customBandLevels;
    /**
     * Eight zeros; each empty slot gets its own clone, so slots never share this array.
     */
    public float[] zeroLevels;
    /**
     * After load it holds 28 names: 17 factory titles, "Custom" at index 17, then ten user names.
     */
    public ArrayList presetNames;
    public final Object lock = new Object();
    /**
     * Index i is the key for user slot i; load spells these keys out literally, so renaming one
     * means changing it in both places.
     */
    public static final String[] PRESET_KEYS = new String[]{"key_dp8_eq_user_preset_0", "key_dp8_eq_user_preset_1", "key_dp8_eq_user_preset_2", "key_dp8_eq_user_preset_3", "key_dp8_eq_user_preset_4", "key_dp8_eq_user_preset_5", "key_dp8_eq_user_preset_6", "key_dp8_eq_user_preset_7", "key_dp8_eq_user_preset_8", "key_dp8_eq_user_preset_9"};

    public final synchronized int getFactoryPresetCount() {
        synchronized (this.lock) {
            // Seventeen with the current table.
            return this.presetGains.length;
        }
    }

    public final synchronized int getTotalPresetCount() {
        synchronized (this.lock) {
            // 17 factory + 1 custom + 10 user = 28, the same count as presetNames.
            return this.getFactoryPresetCount() + 1 + this.userPresetNames.length;
        }
    }

    // Maps a gain starting at -15 to a position in tenths.
    public final synchronized int toProgress(float value) {
        synchronized (this.lock) {
            // Example: -15 gives 0, 0 gives 150 and 4.0 gives 190; the int cast truncates toward
            // zero, and inputs below -15 give negative results.
            return (int) ((value - -15.0F) * 10.0F);
        }
    }

    public final synchronized void saveUserPreset(Context context, int slot, float[] values) {
        synchronized (this.lock) {
            // A slot outside 0..9 or an array whose length isn't 8 is ignored without any error; a
            // null array throws NullPointerException at values.length.
            if (slot >= 0 && slot < this.userPresetNames.length && values.length == this.bandCount) {
                // The stored copy is cloned, so later edits by the caller don't change the saved
                // preset.
                this.userPresets[slot] = values.clone();

                SharedPreferences prefs = context.getSharedPreferences("pref_dp8_eq_setting", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = prefs.edit();

                String json = (new Gson()).toJson(values.clone());

                editor.putString(PRESET_KEYS[slot], json);

                // commit writes synchronously and returns only when done, so the caller blocks
                // here while holding both monitors.
                editor.commit();
            }
        }
    }

    public final void load(Context context) {
        customBandLevels = new float[this.bandCount];
        java.util.Arrays.fill(customBandLevels, 0.0F);
        zeroLevels = new float[this.bandCount];
        java.util.Arrays.fill(zeroLevels, 0.0F);

        // These placeholders are all replaced in the locked block below, since every slot is
        // assigned on both of its branches.
        this.userPresets[0] = new float[this.bandCount];
        this.userPresets[1] = new float[this.bandCount];
        this.userPresets[2] = new float[this.bandCount];
        this.userPresets[3] = new float[this.bandCount];
        this.userPresets[4] = new float[this.bandCount];
        this.userPresets[5] = new float[this.bandCount];
        this.userPresets[6] = new float[this.bandCount];
        this.userPresets[7] = new float[this.bandCount];
        this.userPresets[8] = new float[this.bandCount];
        this.userPresets[9] = new float[this.bandCount];
        synchronized (this) {
            synchronized (this.lock) {
                SharedPreferences prefs = context.getSharedPreferences("pref_dp8_eq_setting", Context.MODE_PRIVATE);

                Gson serializer = new Gson();

                currentPreset = prefs.getInt("key_dp8_eq_preset_no", 0);

                {
                    // A missing key or "[]" yields a fresh copy of zeros; otherwise Gson parses
                    // the array JSON that saveUserPreset writes, and malformed JSON throws
                    // JsonSyntaxException out of load and so out of the constructor. The blocks
                    // for slots 1 to 9 repeat this rule with their own keys and tokens.
                    String jsonLoad = prefs.getString("key_dp8_eq_user_preset_0", "");
                    if (jsonLoad.isEmpty() || jsonLoad.equals("[]")) {
                        this.userPresets[0] = zeroLevels.clone();
                    } else {
                        float[] array = serializer.fromJson(jsonLoad,
                                (new UserPresetType0()).getType());
                        this.userPresets[0] = array.clone();
                    }
                }
                {
                    String jsonLoad = prefs.getString("key_dp8_eq_user_preset_1", "");
                    if (jsonLoad.isEmpty() || jsonLoad.equals("[]")) {
                        this.userPresets[1] = zeroLevels.clone();
                    } else {
                        float[] array = serializer.fromJson(jsonLoad,
                                (new UserPresetType1()).getType());
                        this.userPresets[1] = array.clone();
                    }
                }
                {
                    String jsonLoad = prefs.getString("key_dp8_eq_user_preset_2", "");
                    if (jsonLoad.isEmpty() || jsonLoad.equals("[]")) {
                        this.userPresets[2] = zeroLevels.clone();
                    } else {
                        float[] array = serializer.fromJson(jsonLoad,
                                (new UserPresetType2()).getType());
                        this.userPresets[2] = array.clone();
                    }
                }
                {
                    String jsonLoad = prefs.getString("key_dp8_eq_user_preset_3", "");
                    if (jsonLoad.isEmpty() || jsonLoad.equals("[]")) {
                        this.userPresets[3] = zeroLevels.clone();
                    } else {
                        float[] array = serializer.fromJson(jsonLoad,
                                (new UserPresetType3()).getType());
                        this.userPresets[3] = array.clone();
                    }
                }
                {
                    String jsonLoad = prefs.getString("key_dp8_eq_user_preset_4", "");
                    if (jsonLoad.isEmpty() || jsonLoad.equals("[]")) {
                        this.userPresets[4] = zeroLevels.clone();
                    } else {
                        float[] array = serializer.fromJson(jsonLoad,
                                (new UserPresetType4()).getType());
                        this.userPresets[4] = array.clone();
                    }
                }
                {
                    String jsonLoad = prefs.getString("key_dp8_eq_user_preset_5", "");
                    if (jsonLoad.isEmpty() || jsonLoad.equals("[]")) {
                        this.userPresets[5] = zeroLevels.clone();
                    } else {
                        float[] array = serializer.fromJson(jsonLoad,
                                (new UserPresetType5()).getType());
                        this.userPresets[5] = array.clone();
                    }
                }
                {
                    String jsonLoad = prefs.getString("key_dp8_eq_user_preset_6", "");
                    if (jsonLoad.isEmpty() || jsonLoad.equals("[]")) {
                        this.userPresets[6] = zeroLevels.clone();
                    } else {
                        float[] array = serializer.fromJson(jsonLoad,
                                (new UserPresetType6()).getType());
                        this.userPresets[6] = array.clone();
                    }
                }
                {
                    String jsonLoad = prefs.getString("key_dp8_eq_user_preset_7", "");
                    if (jsonLoad.isEmpty() || jsonLoad.equals("[]")) {
                        this.userPresets[7] = zeroLevels.clone();
                    } else {
                        float[] array = serializer.fromJson(jsonLoad,
                                (new UserPresetType7()).getType());
                        this.userPresets[7] = array.clone();
                    }
                }
                {
                    String jsonLoad = prefs.getString("key_dp8_eq_user_preset_8", "");
                    if (jsonLoad.isEmpty() || jsonLoad.equals("[]")) {
                        this.userPresets[8] = zeroLevels.clone();
                    } else {
                        float[] array = serializer.fromJson(jsonLoad,
                                (new UserPresetType8()).getType());
                        this.userPresets[8] = array.clone();
                    }
                }
                {
                    String jsonLoad = prefs.getString("key_dp8_eq_user_preset_9", "");
                    if (jsonLoad.isEmpty() || jsonLoad.equals("[]")) {
                        this.userPresets[9] = zeroLevels.clone();
                    } else {
                        float[] array = serializer.fromJson(jsonLoad,
                                (new UserPresetType9()).getType());
                        this.userPresets[9] = array.clone();
                    }
                }
                {
                    // Custom levels follow the same empty-or-parse rule under their own key.
                    String customJson = prefs.getString("key_dp8_eq_custom_band_level", "");
                    if (customJson.isEmpty() || customJson.equals("[]")) {
                        this.customBandLevels = zeroLevels.clone();
                    } else {
                        float[] array = serializer.fromJson(customJson,
                                (new CustomLevelsType()).getType());
                        this.customBandLevels = array.clone();
                    }
                }
            }
        }

        // Built after both monitors are released, and replaced by a new list on every load call.
        presetNames = new ArrayList();
        presetNames.addAll(Arrays.asList(this.presetTitles).subList(0, this.getFactoryPresetCount()));
        presetNames.add("Custom");
        for (int i = 0; i < this.userPresetNames.length; i++) {
            String userName;
            synchronized (this) {
                synchronized (this.lock) {
                    // Capitalises the first letter and lowercases the rest, so "user10" becomes
                    // "User10".
                    userName = i >= 0 && i < this.userPresetNames.length ?
                            this.userPresetNames[i].substring(0, 1).toUpperCase() +
                                    this.userPresetNames[i].substring(1).toLowerCase() :
                            "ERR";
                }
            }
            presetNames.add(userName);
        }


    }

    public EqualizerPresets(Context context) {
        this.load(context);
    }

}

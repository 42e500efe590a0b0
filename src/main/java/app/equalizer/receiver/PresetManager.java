package app.equalizer.receiver;

import android.content.Context;
import android.content.SharedPreferences;

import equalizer.band.BandItem;
import io.zalrilia.kushiheim.myequalizer.seekbarlist.SeekBarListFragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Manages classical, custom, and user-defined presets.
 *
 */
public final class PresetManager {
	public volatile static PresetManager instance;
	public final Object lock = new Object();
	
	public EqualizerHelper helper;
	public int bandCount;
	public static int[] customLevels;
	public static int[] defaultLevels;
	/**
	 * Always five user slots, matching presetKeys and presetNames by index.
	 */
	public static final int[][] userPresets = new int[5][];
	public static volatile int presetNumber;
	public static ArrayList<String> presetList;

	/**
	 * Preference keys for the user slots; index i here pairs with userPresets[i].
	 */
	public static final String[] presetKeys = {
		"key_std_user_preset_0",
		"key_std_user_preset_1",
		"key_std_user_preset_2",
		"key_std_user_preset_3",
		"key_std_user_preset_4"
	};
	
	public static final String[] presetNames = {
		"user1",
		"user2",
		"user3",
		"user4",
		"user5"
	};

	/**
	 * Initializes preset storage from saved preferences or defaults if absent.
	 *
	 * @param context the current {@link Context} for accessing SharedPreferences and resources.
	 * @param helper the {@link EqualizerHelper} instance used to query device EQ capabilities (e.g., band count, level range).
	 */
	public void initialize(Context context, EqualizerHelper helper) {
		// Without a helper the arrays are not reset, and bandCount keeps its previous value, zero
		// on first use.
		if (helper != null) {
			this.helper = helper;
			this.bandCount = helper.bandCount;
			helper.getHalfRange();
			customLevels = new int[this.bandCount];
			Arrays.fill(customLevels, 0);
			userPresets[0] = new int[this.bandCount];
			userPresets[1] = new int[this.bandCount];
			userPresets[2] = new int[this.bandCount];
			userPresets[3] = new int[this.bandCount];
			userPresets[4] = new int[this.bandCount];
		}
		
		synchronized (this) {
			synchronized (this.lock) {
				final SharedPreferences prefs = context.getSharedPreferences("pref_std_preset_config_v1", Context.MODE_PRIVATE);

				Gson gson = new Gson();
				// Missing, empty or "[]" entries fall back to copies of this all-zero array of
				// bandCount length.
				defaultLevels = new int[this.bandCount];
				Arrays.fill(defaultLevels, 0);
				presetNumber = prefs.getInt("key_std_preset_number", 0);
				String userPresetJson;

				// Load User Preset 0
				userPresetJson = prefs.getString("key_std_user_preset_0", "");
				// A stored array shorter than bandCount (saved on a device with fewer bands) is
				// padded with zeros; a longer one is kept as is.
				if (!userPresetJson.isEmpty() && !userPresetJson.equals("[]")) {
					int[] decoded = gson.fromJson(userPresetJson, new UserPreset0TypeToken().getType());
					userPresets[0] = Arrays.copyOf(decoded, Math.max(decoded.length, this.bandCount));
				} else {
					userPresets[0] = defaultLevels.clone();
				}

				// Load User Preset 1
				userPresetJson = prefs.getString("key_std_user_preset_1", "");
				if (!userPresetJson.isEmpty() && !userPresetJson.equals("[]")) {
					int[] decoded = gson.fromJson(userPresetJson, new UserPreset1TypeToken().getType());
					userPresets[1] = Arrays.copyOf(decoded, Math.max(decoded.length, this.bandCount));
				} else {
					userPresets[1] = defaultLevels.clone();
				}

				// Load User Preset 2
				userPresetJson = prefs.getString("key_std_user_preset_2", "");
				if (!userPresetJson.isEmpty() && !userPresetJson.equals("[]")) {
					int[] decoded = gson.fromJson(userPresetJson, new UserPreset2TypeToken().getType());
					userPresets[2] = Arrays.copyOf(decoded, Math.max(decoded.length, this.bandCount));
				} else {
					userPresets[2] = defaultLevels.clone();
				}

				// Load User Preset 3
				userPresetJson = prefs.getString("key_std_user_preset_3", "");
				if (!userPresetJson.isEmpty() && !userPresetJson.equals("[]")) {
					int[] decoded = gson.fromJson(userPresetJson, new UserPreset3TypeToken().getType());
					userPresets[3] = Arrays.copyOf(decoded, Math.max(decoded.length, this.bandCount));
				} else {
					userPresets[3] = defaultLevels.clone();
				}

				// Load User Preset 4
				userPresetJson = prefs.getString("key_std_user_preset_4", "");
				if (!userPresetJson.isEmpty() && !userPresetJson.equals("[]")) {
					int[] decoded = gson.fromJson(userPresetJson, new UserPreset4TypeToken().getType());
					userPresets[4] = Arrays.copyOf(decoded, Math.max(decoded.length, this.bandCount));
				} else {
					userPresets[4] = defaultLevels.clone();
				}

				// Load Custom Preset
				final String customPresetJson = prefs.getString("key_std_custom_preset", "");
				if (!customPresetJson.isEmpty() && !customPresetJson.equals("[]")) {
					int[] decoded = gson.fromJson(customPresetJson, new CustomPresetTypeToken().getType());
					customLevels = Arrays.copyOf(decoded, Math.max(decoded.length, this.bandCount));
				} else {
					customLevels = defaultLevels.clone();
				}
			}
		}
		
		presetList = new ArrayList<String>();
		final String[] deviceNames = this.helper == null || this.helper.presetNames == null ? new String[0] : this.helper.presetNames;
		short numPresets = getNumPresets();
		// Built-in names come first, then Custom, then the five user names, so list positions
		// match the preset numbers used by getPresetLevels.
		presetList.addAll(Arrays.asList(deviceNames).subList(0, numPresets));
		presetList.add("Custom");
		for (int i = 0; i < presetNames.length; i++) {
			String name;
			synchronized (this) {
				synchronized (this.lock) {
					// Turns "user1" into "User1"; the bounds check always holds inside this loop.
					name = i >= 0 && i < presetNames.length ? presetNames[i].substring(0, 1).toUpperCase() + presetNames[i].substring(1).toLowerCase() : "ERR";
				}
			}
			presetList.add(name);
		}
	}
	
	/**
	 * Returns the total number of presets (classical + 1 custom + 5 user).
	 * @return total preset count
	 */
	public final synchronized int getPresetCount() {
		synchronized (this.lock) {
			// Example: 10 built-in presets give 16 in total, with Custom at 10 and user slots 11
			// to 15.
			return getNumPresets() + 1 + 5;
		}
	}

	/**
	 * Returns the band levels for a given preset number.
	 *
	 * @param number preset number
	 * @return an array of band levels
	 */
	public final synchronized int[] getPresetLevels(final int number) {
		synchronized (this.lock) {
			final int[] levels = new int[this.bandCount];
			// Numbers below the built-in count read the helper table, the next one is Custom, and
			// the following five map to user slots. Negative or too large numbers return all
			// zeros.
			if (number >= 0 && number < getNumPresets()) {
				for (int i = 0; i < this.bandCount; i++) {
					levels[i] = this.helper.bandLevels[number][i];
				}
			} else if (number == getNumPresets()) {
				if (this.bandCount >= 0)
					System.arraycopy(customLevels, 0, levels, 0, this.bandCount);
			} else if (number > getNumPresets() && number < getPresetCount()) {
				// Example: 10 built-in presets, preset number 13 maps to user slot 2.
				final int slot = number - (getNumPresets() + 1);
				if (this.bandCount >= 0)
					System.arraycopy(userPresets[slot], 0, levels, 0, this.bandCount);
			}
			return levels;
		}
	}
	
	public final synchronized List<BandItem> getPresetItems(final int number) {
		synchronized (this.lock) {
			List<BandItem> bandList = new ArrayList<BandItem>();
			// Same numbering as getPresetLevels; an out-of-range number yields an empty list.
			if (number >= 0 && number < getNumPresets()) {
				for (int i = 0; i < this.bandCount; i++) {
					final String frequencyLabel = SeekBarListFragment.formatBandFreq(this.helper.centerFrequencies[i]);
					final float levelDb = this.helper.millibelsToDb(this.helper.bandLevels[number][i]);
					final int progress = this.helper.millibelsToIndex(this.helper.bandLevels[number][i]);
					bandList.add(new BandItem(String.valueOf(levelDb), frequencyLabel, progress));
				}
			} else if (number == getNumPresets()) {
				for (int i = 0; i < this.bandCount; i++) {
					final String frequencyLabel = SeekBarListFragment.formatBandFreq(this.helper.centerFrequencies[i]);
					final float levelDb = this.helper.millibelsToDb(customLevels[i]);
					final int progress = this.helper.millibelsToIndex(customLevels[i]);
					bandList.add(new BandItem(String.valueOf(levelDb), frequencyLabel, progress));
				}
			} else if (number > getNumPresets() && number < getPresetCount()) {
				final int slot = number - (getNumPresets() + 1);
				for (int i = 0; i < this.bandCount; i++) {
					final String frequencyLabel = SeekBarListFragment.formatBandFreq(this.helper.centerFrequencies[i]);
					final float levelDb = this.helper.millibelsToDb(userPresets[slot][i]);
					final int progress = this.helper.millibelsToIndex(userPresets[slot][i]);
					bandList.add(new BandItem(String.valueOf(levelDb), frequencyLabel, progress));
				}
			}
			return bandList;
		}
	}

	/**
	 * Retrieves the currently selected preset number.
	 *
	 * @return the current preset number
	 */
	public final synchronized int getPresetNumber() {
		synchronized (this.lock) {
			return presetNumber;
		}
	}

	/**
	 * Returns number of presets.
	 * @return number of presets
	 */
	public final synchronized int getNumPresetsLocked() {
		synchronized (this.lock) {
			return getNumPresets();
		}
	}

	/**
	 * Checks whether the custom preset is the selected one.
	 *
	 * @return {@code true} if the custom preset is selected
	 */
	public final synchronized boolean isCustomSelected() {
		synchronized (this.lock) {
			// presetNumber -1, set after saving, never counts as the custom preset.
			return presetNumber == getNumPresets();
		}
	}

	/**
	 * Saves the given preset to user preset slots if valid.
	 *
	 * @param context the current {@link Context} used to retrieve shared preferences.
	 * @param slot the slot index (0-4) to save the preset
	 * @param levels a one-dimensional band levels array representing the equalizer state to store.
	 */
	public final synchronized void savePreset(Context context, int slot, int[] levels) {
		synchronized (this.lock) {
			// Wrong slot numbers or arrays of another length are ignored without saving.
			if (slot < 0 || slot >= 5 || levels.length != this.bandCount) {
				return;
			}
			userPresets[slot] = levels.clone();
			SharedPreferences.Editor editor = context.getSharedPreferences("pref_std_preset_config_v1", Context.MODE_PRIVATE).edit();
			Gson gson = new Gson();
			String json = gson.toJson(levels.clone());
			editor.putString(presetKeys[slot], json);
			// commit writes synchronously, so the slot is stored before the method returns.
			editor.commit();
		}
	}
	
	/**
	 * Sets the selected preset number.
	 */
	public final synchronized void setPresetNumber(int number) {
		synchronized (this.lock) {
			// No range check; callers may store -1 to mean no preset selected.
			presetNumber = number;
		}
	}

	/**
	 * Sets a custom band level for the given band index.
	 *
	 * @param bandIndex the index of the band
	 * @param level     the new level value
	 */
	public final synchronized void setCustomLevel(final int bandIndex, final int level) {
		synchronized (this.lock) {
			// bandIndex must lie within customLevels, or the array access throws.
			customLevels[bandIndex] = level;
		}
	}

	/**
	 * Returns the number of the device's built-in presets.
	 *
	 * @return built-in preset count
	 */
	public final synchronized short getNumPresets() {
		synchronized (this.lock) {
			// Zero when initialize has had no helper yet.
			return this.helper == null ? 0 : this.helper.presetCount;
		}
	}
}

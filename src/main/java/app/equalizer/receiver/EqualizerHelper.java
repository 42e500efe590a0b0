package app.equalizer.receiver;

import android.media.audiofx.Equalizer;

/**
 * Helper class for managing equalizer state, band levels, presets, and conversions.
 */
public final class EqualizerHelper {
	public final Object lock = new Object();

	public Equalizer equalizer;

	public short minLevel;
	public short maxLevel;
	public short bandCount;
	public short presetCount;
	public int[] centerFrequencies;
	public String[] presetNames;
	public short[][] bandLevels;

	public EqualizerHelper() {
		// The check makes the constructor a no-op when an equalizer is already held; on success
		// the field ends up null again.
		synchronized (this.lock) {
			if (this.equalizer == null) {
				try {
					// Temporary equalizer on the global output mix (session 0) with the highest priority
					this.equalizer = new Equalizer(Integer.MAX_VALUE, 0);

					// Read the level range, the bands and the band levels of every built-in preset
					this.minLevel = this.equalizer.getBandLevelRange()[0];
					this.maxLevel = this.equalizer.getBandLevelRange()[1];
					this.bandCount = this.equalizer.getNumberOfBands();
					this.presetCount = this.equalizer.getNumberOfPresets();
					this.centerFrequencies = new int[this.bandCount];
					for (short i = 0; i < this.centerFrequencies.length; i++) {
						this.centerFrequencies[i] = this.equalizer.getCenterFreq(i);
					}
					this.presetNames = new String[this.presetCount];
					for (short i = 0; i < this.presetNames.length; i++) {
						this.presetNames[i] = this.equalizer.getPresetName(i);
					}
					this.bandLevels = new short[this.presetCount][this.bandCount];
					// Presets are applied one after another on this equalizer, so the stored
					// levels are what each preset sets. Example: 10 presets with 5 bands give a 10
					// by 5 table.
					for (short i = 0; i < this.presetCount; i++) {
						for (short j = 0; j < this.bandCount; j++) {
							this.equalizer.usePreset(i);
							this.bandLevels[i][j] = this.equalizer.getBandLevel(j);
						}
					}

					// The probe equalizer is released and dropped so it does not keep the output
					// mix; the short pause follows the release.
					this.equalizer.release();
					try {
						Thread.sleep(50);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					this.equalizer = null;
				} catch (RuntimeException e) {
					// Equalizer not available: the fields keep their defaults
				}
			}
		}
	}

	/**
	 * Converts level index to decibel (dB) value.
	 *
	 * @param levelIndex the index from slider progress
	 * @return the level in dB
	 */
	public final float indexToDb(final int levelIndex) {
		synchronized (this) {
			synchronized (this.lock) {
				// Each slider step is 10 millibels above the minimum. Example: min -1500, index 30
				// gives -1200 mB, that is -12.0 dB.
				final short level = (short) (levelIndex * 10 + this.minLevel);
				return level / 100f;
			}
		}
	}

	/**
	 * Converts millibel value to decibels (dB).
	 *
	 * @param milliBel the level in millibels
	 * @return the level in dB
	 */
	public final synchronized float millibelsToDb(final int milliBel) {
		synchronized (this.lock) {
			return milliBel / 100f;
		}
	}

	/**
	 * Converts a millibel level to a slider index.
	 *
	 * @param millibels used to calculate index
	 * @return index value (0-based)
	 */
	public final synchronized int millibelsToIndex(final int millibels) {
		synchronized (this.lock) {
			// Inverse of indexToDb with integer division. Example: min -1500, level 300 gives
			// index 180.
			return (millibels - this.minLevel) / 10;
		}
	}

	/**
	 * Returns the middle value of the level range (used for centering).
	 *
	 * @return center point level
	 */
	public final synchronized int getHalfRange() {
		synchronized (this.lock) {
			final int[] levelRange = getLevelRange().clone();
			return (levelRange[1] - levelRange[0]) / 2;
		}
	}

	/**
	 * Returns the slider index range as `{0, (max - min) / 10}`.
	 */
	public final synchronized int[] getLevelRange() {
		synchronized (this.lock) {
			// Example: range -1500 to 1500 gives indices 0 to 300.
			return new int[] {0,  (this.maxLevel - this.minLevel) / 10};
		}
	}
}

package app.equalizer.receiver;

/**
 * Type token used to deserialize the custom preset from JSON.
 */
class CustomPresetTypeToken extends com.google.gson.reflect.TypeToken<int[]> {
	/**
	 * Subclass fixing int[] as the decoded type for the custom preset.
	 */
	public CustomPresetTypeToken() {}
}

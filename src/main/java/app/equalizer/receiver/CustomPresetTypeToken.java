package app.equalizer.receiver;

/**
 * Type token used to deserialize the custom preset from JSON.
 */
class CustomPresetTypeToken extends l5.a_2<int[]> {
	/**
	 * Subclass fixing int[] as the decoded type for the custom preset.
	 */
	public CustomPresetTypeToken() {}
}

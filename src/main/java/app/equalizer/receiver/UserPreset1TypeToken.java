package app.equalizer.receiver;

/**
 * Subclass fixing int[] as the decoded type for user slot 1.
 */
class UserPreset1TypeToken extends l5.a_2<int[]> {
	public UserPreset1TypeToken() {}
}

package app.equalizer.receiver;

/**
 * Subclass fixing int[] as the decoded type for user slot 4.
 */
class UserPreset4TypeToken extends l5.a_2<int[]> {
	public UserPreset4TypeToken() {}
}

package app.equalizer.receiver;

/**
 * Subclass fixing int[] as the decoded type for user slot 2.
 */
class UserPreset2TypeToken extends l5.a_2<int[]> {
	public UserPreset2TypeToken() {}
}

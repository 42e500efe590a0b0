package app.equalizer.receiver;

/**
 * Subclass fixing int[] as the decoded type for user slot 3.
 */
class UserPreset3TypeToken extends l5.a_2<int[]> {
	public UserPreset3TypeToken() {}
}

package app.equalizer.receiver;

/**
 * Anonymous-style subclass fixes the generic type int[] so the reader can decode user slot 0.
 */
class UserPreset0TypeToken extends l5.a_2<int[]> {
	public UserPreset0TypeToken() {}
}

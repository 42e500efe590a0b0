/*
 * Gson type token for int arrays, used to decode user preset 3.
 */
package app.equalizer.receiver;

class UserPreset3TypeToken extends com.google.gson.reflect.TypeToken<int[]> {
	public UserPreset3TypeToken() {}
}

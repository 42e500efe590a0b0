/*
 * Gson type token for int arrays, used to decode user preset 2.
 */
package app.equalizer.receiver;

class UserPreset2TypeToken extends com.google.gson.reflect.TypeToken<int[]> {
	public UserPreset2TypeToken() {}
}

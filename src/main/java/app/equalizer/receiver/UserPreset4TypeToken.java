/*
 * Gson type token for int arrays, used to decode user preset 4.
 */
package app.equalizer.receiver;

class UserPreset4TypeToken extends com.google.gson.reflect.TypeToken<int[]> {
	public UserPreset4TypeToken() {}
}

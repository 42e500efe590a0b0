/*
 * Gson type token for int arrays, used to decode user preset 1.
 */
package app.equalizer.receiver;

class UserPreset1TypeToken extends com.google.gson.reflect.TypeToken<int[]> {
	public UserPreset1TypeToken() {}
}

/*
 * Gson type token for int arrays, used to decode user preset 0.
 */
package app.equalizer.receiver;

class UserPreset0TypeToken extends com.google.gson.reflect.TypeToken<int[]> {
	public UserPreset0TypeToken() {}
}

package app.equalizer;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import equalizer.settings.LimiterSettings;
import sources.LimiterSource;

/**
 * Gives the DP limiter its values from the limiter store's first custom item and writes the store
 * back under the keys LimiterSettings.loadSettings reads.
 */
public final class LimiterController {
    public final int type;
    public final LimiterSource store;

    public LimiterController(LimiterSource store, int type) {
        this.type = type;
        this.store = store;
    }

    public final float getAttackTime() {
        // All four getters read item 0 of the static list, so an empty list throws
        // IndexOutOfBoundsException.
        return LimiterSettings.customItems.get(0).attackTime;
    }

    public final float getReleaseTime() {
        return LimiterSettings.customItems.get(0).releaseTime;
    }

    public final float getRatio() {
        return LimiterSettings.customItems.get(0).ratio;
    }

    public final float getThreshold() {
        return LimiterSettings.customItems.get(0).threshold;
    }

    public final void save(Context context) {
        LimiterSettings settings = (LimiterSettings) store;
        // Holds both locks, store first, while the two lists are serialised.
        synchronized (settings) {
            synchronized (settings.lock) {
                SharedPreferences.Editor editor = context
                        .getSharedPreferences("pref_dp8_limiter_setting", Context.MODE_PRIVATE).edit();
                Gson serializer = new Gson();
                editor.putString("key_dp8_limiter_custom_items", serializer.toJson(LimiterSettings.customItems));
                editor.putString("key_dp8_limiter_custom_switch_flags", serializer.toJson(LimiterSettings.switchFlags));
                // commit, unlike apply, writes before returning. Its result is ignored.
                editor.commit();
            }
        }
    }
}

/*
 * Restores limiter state from the SharedPreferences file "pref_dp8_limiter_setting" into three
 * static holders. limiterBands is reset to one default LimiterItem, switchFlags is read from saved
 * JSON, and customItems is replaced by the saved list or by one default item. loadSettings takes
 * the instance monitor and then the static lock.
 */
package equalizer.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.equalizer.ListUtils;

import com.google.gson.Gson;

import sources.LimiterSource;

/**
 * Limiter settings are held in static lists, so every instance reads and writes the same shared
 * state; the lock guarding them is static too, so every instance takes the same one.
 */
public final class LimiterSettings implements LimiterSource {
    public static final Object lock = new Object();
    public static final List<LimiterItem> limiterBands = ListUtils.newList();
    public static final List<LimiterItem> customItems = ListUtils.newList();
    public static final AtomicBoolean switchFlags = new AtomicBoolean(false);

    public final void loadSettings(Context context) {
        synchronized (this) {
            // Only the static lock keeps other instances out, since each instance has its own
            // monitor; the inner nested blocks re-enter monitors already held and add no blocking.
            synchronized (this.lock) {
                SharedPreferences prefs = context.getSharedPreferences("pref_dp8_limiter_setting", Context.MODE_PRIVATE);
                String json;

                Gson gson = new Gson();

                synchronized (this) {
                    synchronized (this.lock) {
                        LimiterSettings.limiterBands.clear();
                        // Happens on every load whatever the preferences hold, leaving exactly one
                        // band with default values.
                        LimiterSettings.limiterBands.add(new LimiterItem());
                    }
                }

                json = prefs.getString("key_dp8_limiter_custom_switch_flags", "");
                if (json.isEmpty() || json.equals("[]")) {
                    // No saved value, or "[]", turns the flag off.
                    LimiterSettings.switchFlags.set(false);
                } else {
                    AtomicBoolean flags = gson.fromJson(json,
                            (new SwitchFlagsType()).getType());
                    LimiterSettings.switchFlags.set(flags.get());
                }

                json = prefs.getString("key_dp8_limiter_custom_items", "");
                // Missing or "[]" leaves exactly one default item, so this branch never leaves the
                // list empty.
                if (json.isEmpty() || json.equals("[]")) {
                    synchronized (this) {
                        synchronized (this.lock) {
                            LimiterSettings.customItems.clear();
                            LimiterSettings.customItems.add(new LimiterItem());
                        }
                    }
                } else {
                    // The token makes Gson build LimiterItem elements; the clear and addAll below
                    // still run under both outer monitors.
                    List items = gson.fromJson(json,
                            (new LimiterItemsType()).getType());
                    LimiterSettings.customItems.clear();
                    LimiterSettings.customItems.addAll(items);
                }
            }
        }
    }

}

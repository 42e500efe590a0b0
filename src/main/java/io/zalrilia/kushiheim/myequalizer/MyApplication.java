/*
 * Sets the app-wide night mode at startup: it follows the system theme on Android 10 and later,
 * and otherwise turns dark while battery saver is on.
 */
package io.zalrilia.kushiheim.myequalizer;

import android.app.Application;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

public class MyApplication extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        AppCompatDelegate.setDefaultNightMode((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
    }
    public static boolean initialized = false;

}

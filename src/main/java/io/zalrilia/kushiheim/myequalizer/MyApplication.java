package io.zalrilia.kushiheim.myequalizer;

import android.app.Application;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

public class MyApplication extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        // On Q and newer, -1 follows the system dark theme. Older versions use 3, which is
        // auto-battery mode.
        AppCompatDelegate.setDefaultNightMode((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ? -1 : 3);
    }
    public static boolean initialized = false;

}

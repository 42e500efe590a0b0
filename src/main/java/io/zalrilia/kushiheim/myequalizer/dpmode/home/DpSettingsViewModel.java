/*
 * Holds settings-screen state and relays calls to a bound DpService. serviceConnection publishes
 * the service's LocalBinder through serviceBinder, and every service-backed method reads that
 * LiveData: while it holds null the method does nothing or returns a default (false, 0.0f),
 * otherwise it calls into the service. The constructor builds colour resource ids and reads the
 * saved theme number, and onCleared writes that number back under the same key.
 */
package io.zalrilia.kushiheim.myequalizer.dpmode.home;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.equalizer.EqualizerController;

import java.util.ArrayList;

public final class DpSettingsViewModel extends AndroidViewModel {
    public int pageIndex = 0;
    /**
     * Resource ids of the 400 shade for each colorPrefixes entry, in the same order; "red_" looks
     * up the colour named red_400, and a name with no matching resource adds 0.
     */
    public ArrayList colorIds;
    public String[] colorPrefixes = {
            "red_",
            "pink_",
            "purple_",
            "deep_purple_",
            "indigo_",
            "blue_",
            "light_blue_",
            "cyan_",
            "teal_",
            "green_",
            "light_green_",
            "lime_",
            "yellow_",
            "amber_",
            "orange_",
            "brown_" };
    public MutableLiveData<Boolean> connected;
    public final SharedPreferences preferences;
    public int bandTabIndex = 0;
    /**
     * Starts FALSE and changes only through setPresetEdited and clearPresetEdited.
     */
    public final MutableLiveData<Boolean> presetEdited = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<DpService.LocalBinder> serviceBinder = new MutableLiveData<>();
    public final MutableLiveData<Integer> savedPresetLiveData = new MutableLiveData<>(-1);
    /**
     * The cast in onServiceConnected holds only when the service's onBind returns its in-process
     * LocalBinder.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            DpService.LocalBinder localBinder = (DpService.LocalBinder) iBinder;
            serviceBinder.setValue(localBinder);
            connected.setValue(true);
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
            // Clearing the binder makes every service-backed method fall back to its default after
            // a disconnect.
            serviceBinder.setValue(null);
            connected.setValue(false);
        }
    };
    public int themeNumber;
    public final MutableLiveData<Integer> volumeLiveData = new MutableLiveData<>();

    public DpSettingsViewModel(Application application) {
        super(application);
        // Private preferences file used by both the constructor and onCleared.
        this.preferences = application.getApplicationContext().getSharedPreferences("pref_my_equalizer_dp_setting", Context.MODE_PRIVATE);
        Context applicationContext = application.getApplicationContext();
        this.colorIds = new ArrayList();
        for (String colorPrefix : this.colorPrefixes) {
            int identifier = applicationContext.getResources().getIdentifier(colorPrefix + "400", "color", applicationContext.getPackageName());
            this.colorIds.add(identifier);
        }
        // -1 means no theme chosen yet; it is what onCleared stores if nothing ever sets
        // themeNumber, under the key read here.
        this.themeNumber = preferences.getInt("key_theme_number_dp", -1);
    }

    public final synchronized int getBandTabIndex() {
        return this.bandTabIndex;
    }

    /**
     * Reads the service's own flag, so it reports false while unbound rather than a cached value.
     */
    public final synchronized boolean isVibrationOn() {
        DpService.LocalBinder localBinder = this.serviceBinder.getValue();
        if (localBinder != null) {
            return localBinder.service.vibrationOn;
        }
        return false;
    }

    /**
     * A no-op while no service is bound, like setWarmMode below.
     */
    public final synchronized void switchToCustomPreset() {
        DpService.LocalBinder localBinder = this.serviceBinder.getValue();
        if (localBinder != null) {
            DpService dpService = localBinder.service;
            dpService.switchToCustomPreset();
        }
    }

    /**
     * The two SDK checks split at P and Q, so exactly one fires: a 40 ms pulse up to API 28 and a
     * 10 ms pulse from API 29 on.
     */
    public final synchronized void vibrate() {
        DpService.LocalBinder localBinder = this.serviceBinder.getValue();
        if (localBinder != null) {
            DpService dpService = localBinder.service;
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt <= Build.VERSION_CODES.P) {
                dpService.vibrate(40L);
            }
            if (sdkInt >= Build.VERSION_CODES.Q) {
                dpService.vibrate(10L);
            }
        }
    }

    public final synchronized void clearPresetEdited() {
        this.presetEdited.setValue(Boolean.FALSE);
    }

    public final synchronized void setPresetEdited() {
        this.presetEdited.setValue(Boolean.TRUE);
    }

    public final synchronized void setWarmMode(boolean on) {
        DpService.LocalBinder localBinder = this.serviceBinder.getValue();
        if (localBinder != null) {
            localBinder.service.setWarmMode(on);
        }
    }

    public final synchronized void setVolume(int volume) {
        this.volumeLiveData.setValue(volume);
    }

    /**
     * Takes the view model, service and service.lock monitors in that order; other code taking
     * both service locks should keep the same order to avoid deadlock. Returns 0.0f when unbound
     * or when the service has no equalizer.
     */
    public final synchronized float getBandLevel(int band) {
        DpService.LocalBinder localBinder = this.serviceBinder.getValue();
        if (localBinder != null) {
            DpService dpService = localBinder.service;
            synchronized (dpService) {
                synchronized (dpService.lock) {
                    EqualizerController equalizerController = dpService.equalizer;
                    if (equalizerController != null) {
                        return equalizerController.getBandLevel(band);
                    }
                }
            }
        }
        return 0.0f;
    }

    @Override
    public final void onCleared() {
        // commit writes synchronously, so the theme number is stored before the view model goes
        // away.
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putInt("key_theme_number_dp", this.themeNumber);
        edit.commit();
    }
}

package io.zalrilia.kushiheim.myequalizer.standard.home;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * Holds the service binder, the saved-preset message, the music volume and the theme number of
 * the standard screen so they survive configuration changes; service reads give 0 while unbound.
 */
public final class StdViewModel extends AndroidViewModel {
    public final MutableLiveData<StdService.LocalBinder> serviceBinder = new MutableLiveData<>();
    public final MutableLiveData<Boolean> connected = new MutableLiveData<>(Boolean.FALSE);
    /**
     * The user slot just saved into; -1 when idle.
     */
    public final MutableLiveData<Integer> savedSlot = new MutableLiveData<>(-1);
    public final MutableLiveData<Integer> volumeLiveData = new MutableLiveData<>();
    public final SharedPreferences preferences;
    /**
     * Index into StdMainActivity.THEMES; -1 is the normal theme.
     */
    public int themeNumber;
    /**
     * Publishes bind and unbind through LiveData, the binder before the connected flag.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            serviceBinder.setValue((StdService.LocalBinder) iBinder);
            connected.setValue(true);
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
            serviceBinder.setValue(null);
            connected.setValue(false);
        }
    };

    public StdViewModel(Application application) {
        super(application);
        this.preferences = application.getApplicationContext().getSharedPreferences("pref_my_equalizer_standard_setting", Context.MODE_PRIVATE);
        this.themeNumber = preferences.getInt("key_theme_number_std", -1);
    }

    public final synchronized int getVirtualizerStrength() {
        StdService.LocalBinder binder = serviceBinder.getValue();
        return binder == null ? 0 : binder.getService().virtualizerStrength;
    }

    public final synchronized int getLoudnessGain() {
        StdService.LocalBinder binder = serviceBinder.getValue();
        return binder == null ? 0 : binder.getService().loudnessGain;
    }

    public final synchronized void setVolume(int volume) {
        volumeLiveData.setValue(volume);
    }

    public final synchronized void setThemeNumber(int number) {
        themeNumber = number;
        preferences.edit().putInt("key_theme_number_std", number).apply();
    }
}

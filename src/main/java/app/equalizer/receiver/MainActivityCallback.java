package app.equalizer.receiver;

import android.content.Context;
import android.content.Intent;

import app.databinding.StdEqualizerBaseBinding;

/**
 * The standard screen as the service sees it while it is attached (StdService.mainActivityCallback):
 * the service locks its on/off switch during a toggle, the notification's ON/OFF button flips that
 * switch, and the notification's Exit unbinds, stops the service and closes the screen.
 */
public interface MainActivityCallback {
    /** The screen's binding; its onOffSwitch is the power switch. */
    StdEqualizerBaseBinding getBinding();

    /** Drops the screen's connection to StdService. */
    void unbindStdService();

    Context getApplicationContext();

    boolean stopService(Intent service);

    void finishAndRemoveTask();
}

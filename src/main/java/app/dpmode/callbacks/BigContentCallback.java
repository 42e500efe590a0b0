package app.dpmode.callbacks;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpService;
import io.zalrilia.kushiheim.myequalizer.home.BigContentReceiver;

/**
 * Callback for the large notification controls.
 * Supports toggling the equalizer on and off in response to user input.
 */
public final class BigContentCallback implements BigContentReceiver.EqualizerControls {
    @Override
    public final void increaseVirtualizer() {
    }

    @Override
    public final void decreaseVirtualizer() {
    }

    @Override
    public final void increaseBass() {
    }

    @Override
    public final void decreaseBass() {
    }

    @Override
    public final void previousPreset() {
    }

    @Override
    public final void nextPreset() {
    }

    @Override
    public final void closeApp() {
    }

    /**
     * Toggles the equalizer state (on/off) from the notification.
     * Only performs the toggle if no toggle is already running.
     */
    @Override
    public final void toggleOnOff() {
        // DpService.toggling guards against a second toggle running at the same time under the same
        // lock.
        synchronized (service.lock) {
            if (!DpService.toggling) {
                // Mark that a toggle is in progress
                DpService.toggling = true;

                // Disable the receiver while switching
                PackageManager pm = service.getPackageManager();
                ComponentName receiver = new ComponentName(service, BigContentReceiver.class);
                service.getApplicationContext().getPackageManager().getComponentEnabledSetting(receiver);

                pm.setComponentEnabledSetting(
                        receiver,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP
                );

                // Toggle through the state listener if present
                if (DpService.stateListener != null) {
                    // With a listener present, switchOn maps to turnOff and otherwise to turnOn;
                    // without one, the service flips the switch itself.
                    if (DpService.switchOn) {
                        DpService.stateListener.turnOff();
                    } else {
                        DpService.stateListener.turnOn();
                    }
                } else {
                    service.setSwitchState(!DpService.switchOn, true);
                }

                // Enable the receiver again
                service.getApplicationContext().getPackageManager().getComponentEnabledSetting(receiver);

                pm.setComponentEnabledSetting(
                        receiver,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP
                );

                // Skipped if anything above throws, which would then block all later toggles.
                DpService.toggling = false;
            }
        }
    }

    public final DpService service;

    public BigContentCallback(DpService service) {
        this.service = service;
    }
}

/*
 * Turns the notification's button broadcasts into calls on the static EqualizerControls, choosing
 * the call by the intent's action string. Actions that match no case are ignored. A return and a
 * break have the same effect here, since nothing follows the switch.
 */
package io.zalrilia.kushiheim.myequalizer.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BigContentReceiver extends BroadcastReceiver {

    /**
     * Set by the running service and cleared when it is destroyed; while it is null every action
     * is dropped.
     */
    public static EqualizerControls controls;

    public BigContentReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A broadcast with no action, or one arriving while no service has registered controls, is
        // ignored.
        if (intent.getAction() == null || controls == null)
            return;
        switch (intent.getAction()) {
            case "io.zalrilia.kushiheim.myequalizer.presetPrevious":
                controls.previousPreset();
                return;
            case "io.zalrilia.kushiheim.myequalizer.presetNext":
                controls.nextPreset();
                return;
            case "io.zalrilia.kushiheim.myequalizer.3dAdd":
                controls.increaseVirtualizer();
                break;
            case "io.zalrilia.kushiheim.myequalizer.3dSub":
                controls.decreaseVirtualizer();
                break;
            case "io.zalrilia.kushiheim.myequalizer.bassAdd":
                controls.increaseBass();
                break;
            case "io.zalrilia.kushiheim.myequalizer.bassSub":
                controls.decreaseBass();
                break;
            case "io.zalrilia.kushiheim.myequalizer.onOffSwitch":
                controls.toggleOnOff();
                break;
            case "io.zalrilia.kushiheim.myequalizer.close":
                controls.closeApp();
                break;
        }
    }

    /**
     * Implemented by BigContentActionListener, which acts on the service directly or through the
     * bound activity.
     */
    public interface EqualizerControls {
        void toggleOnOff();

        void nextPreset();

        void previousPreset();

        void increaseVirtualizer();

        void decreaseVirtualizer();

        void increaseBass();

        void decreaseBass();

        void closeApp();
    }
}

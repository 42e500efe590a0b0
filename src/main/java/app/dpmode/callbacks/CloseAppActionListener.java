package app.dpmode.callbacks;

import io.zalrilia.kushiheim.myequalizer.MyApplication;
import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpService;
import io.zalrilia.kushiheim.myequalizer.home.NotificationReceiver;

import theme.ServiceHolder;

/**
 * Callback for actions from the notification receiver.
 * On the close-app action it cleans up the service and stops it.
 */
public final class CloseAppActionListener implements NotificationReceiver.NotificationListener {
    public final DpService service;

    public CloseAppActionListener(DpService service) {
        this.service = service;
    }

    @Override
    public final void onCloseApp(String action) {
        // Only proceed if the correct action was received
        if (action.equals("io.zalrilia.kushiheim.myequalizer.closeApp")) {

            // Drop the service holder and its reference
            // Unhooks the holder's listener before the holder is dropped.
            ServiceHolder serviceHolder = service.serviceHolder;
            if (serviceHolder != null) {
                serviceHolder.callbacks = null;
                service.serviceHolder = null;
            }

            service.saveSettings();

            // Muted while the effects are released, then unmuted again.
            service.setMute(true);
            service.releaseEffects();
            service.setMute(false);

            // If a listener is set and the app is initialized, let it stop; otherwise stop the service here
            if (DpService.stateListener != null && MyApplication.initialized) {
                PlaybackControl listener = DpService.stateListener;
                if (listener != null) {
                    listener.stop();
                }
            } else {
                service.stopForeground(true);
                service.stopSelf();
            }
        }
    }
}

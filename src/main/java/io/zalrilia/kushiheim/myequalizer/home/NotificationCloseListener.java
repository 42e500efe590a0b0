/*
 * Shuts the app down on the notification's close event. The bound activity's exitApp handles it if
 * the service has settings; otherwise the service saves its settings, leaves the foreground and
 * stops itself.
 */
package io.zalrilia.kushiheim.myequalizer.home;

public final class NotificationCloseListener implements NotificationReceiver.NotificationListener {

    public final EqualizerService service;

    public NotificationCloseListener(EqualizerService service) {
        this.service = service;
    }

    @Override
    public final void onCloseApp(String event) {
        // Only the close event acts here, and a null event throws.
        if (event.equals("io.zalrilia.kushiheim.myequalizer.closeApp")) {
            if (service.settings != null)
                service.settings.exitApp();
            else {
                // Settings are saved first so they survive the service stopping.
                service.saveSettings();
                service.stopForeground(true);
                service.stopSelf();
            }
        }
    }
}

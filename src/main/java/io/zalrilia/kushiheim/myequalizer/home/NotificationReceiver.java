/*
 * Reads the notification event extra from a broadcast and passes only the close event to the
 * static listener. Any other event, or a missing extra, is dropped.
 */
package io.zalrilia.kushiheim.myequalizer.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// This receiver listens to the closing button on the notification bar
public class NotificationReceiver extends BroadcastReceiver {

    /**
     * While this is null the close event is ignored.
     */
    public static NotificationListener listener;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("io.zalrilia.kushiheim.myequalizer.notificationEvent")) {
            String event = intent.getStringExtra("io.zalrilia.kushiheim.myequalizer.notificationEvent");
            // The null check here means the listener is never handed a null event.
            if (event != null && event.equals("io.zalrilia.kushiheim.myequalizer.closeApp"))
                if (listener != null)
                    listener.onCloseApp(event);
        }
    }

    public interface NotificationListener {
        void onCloseApp(String event);
    }
}

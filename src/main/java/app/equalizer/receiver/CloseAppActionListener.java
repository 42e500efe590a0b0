/*
 * Handles the close action from the notification receiver. It detaches the service holder, saves
 * preferences, and zeroes and releases the effects while the system is muted. If a main activity
 * is registered, it then stops the service, finishes the task and exits the process; otherwise the
 * service stops itself.
 */
package app.equalizer.receiver;

import android.content.Intent;

import io.zalrilia.kushiheim.myequalizer.MyApplication;
import io.zalrilia.kushiheim.myequalizer.home.NotificationReceiver;
import io.zalrilia.kushiheim.myequalizer.standard.home.StdMainActivity;
import io.zalrilia.kushiheim.myequalizer.standard.home.StdService;

public final class CloseAppActionListener implements NotificationReceiver.NotificationListener {
	public final StdService service;

	@Override
	public final void onCloseApp(final String action) {
		// Any other action string leaves everything untouched.
		if (action.equals("io.zalrilia.kushiheim.myequalizer.closeApp")) {
			if (this.service.serviceHolder != null) {
				this.service.serviceHolder.callbacks = null;
				this.service.serviceHolder = null;
			}
			this.service.savePreferences();
			// Loudness gain is reset and all effects are released only between muting and unmuting
			// the system.
			this.service.setSystemMute(true);
			this.service.setLoudnessGain(0);
			this.service.releaseAllEffects();
			this.service.setSystemMute(false);
			// The UI path needs both a registered activity callback and an initialized
			// application.
			boolean hasUI = StdService.mainActivityCallback != null && MyApplication.initialized;
			if (hasUI) {
				MainActivityCallback callback = StdService.mainActivityCallback;
				// The static is read again into a local and checked, since it may have been
				// cleared after hasUI was computed.
				if (callback != null) {
					final StdMainActivity activity = (StdMainActivity) callback;
					activity.unbindStdService();
					if (StdService.serviceRunning) {
						// The flag is cleared before stopService, so a later close on this path
						// does not stop the service again.
						StdService.serviceRunning = false;
						final Intent serviceIntent = new Intent(activity.getApplicationContext(), StdService.class);
						activity.stopService(serviceIntent);
					}
					activity.finishAndRemoveTask();
                    // The process ends here, so nothing runs after finishAndRemoveTask on this
                    // path.
                    System.exit(0);
				}
			} else {
				// With no UI, the service removes its foreground notification and stops itself.
				this.service.stopForeground(true);
				this.service.stopSelf();
			}
		}
	}

	public CloseAppActionListener(StdService service) {
		this.service = service;
	}
}

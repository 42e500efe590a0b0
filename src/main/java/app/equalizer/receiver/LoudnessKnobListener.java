/*
 * Sends user turns of the loudness knob to the bound service as loudness gain, then vibrates
 * briefly if vibration is enabled; changes not made by the user are ignored.
 */
package app.equalizer.receiver;

import io.zalrilia.kushiheim.myequalizer.standard.home.StdMainActivity;
import io.zalrilia.kushiheim.myequalizer.standard.home.StdService;
import knob.OnBtKnobChangeListener;

public final class LoudnessKnobListener implements OnBtKnobChangeListener {
	public final StdMainActivity activity;

	@Override
	public void onStateChanged(int value, boolean fromUser) {
		if (fromUser) {
			// Unlike the bass and virtualizer listeners, only the viewModel lock is held here, not
			// the service locks.
			synchronized (this.activity.viewModel) {
				StdService.LocalBinder binder = this.activity.viewModel.serviceBinder.getValue();
				if (binder != null) {
					// The loudness knob drives the loudness gain on the service; nothing is done
					// while no binder is attached.
					binder.getService().setLoudnessGain(value);
				}
			}
			// The vibration check runs even when no binder is attached.
			if (this.activity.service.isVibrationEnabled()) {
				this.activity.vibrateBriefly();
			}
		}
	}

	public LoudnessKnobListener(StdMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTrackingStopped() {}

	@Override
	public final void onTap() {}

	@Override
	public final void onTrackingStarted() {}
}

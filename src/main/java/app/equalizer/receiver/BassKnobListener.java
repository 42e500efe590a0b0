/*
 * Passes user turns of the bass knob to the bound service, which stores the strength and applies
 * it to the bass effect, then vibrates briefly if vibration is enabled; knob changes not made by
 * the user are ignored.
 */
package app.equalizer.receiver;

import io.zalrilia.kushiheim.myequalizer.standard.home.StdMainActivity;
import io.zalrilia.kushiheim.myequalizer.standard.home.StdService;
import knob.OnBtKnobChangeListener;

public final class BassKnobListener implements OnBtKnobChangeListener {
	public final StdMainActivity activity;

	@Override
	public void onStateChanged(int strength, boolean fromUser) {
		if (fromUser) {
			// Locks are taken in the order viewModel, service, service.lock, the same order
			// ConnectedObserver uses to read bassBoostStrength.
			synchronized (this.activity.viewModel) {
				StdService.LocalBinder binder = this.activity.viewModel.serviceBinder.getValue();
				if (binder != null) {
					StdService service = binder.getService();
					synchronized (service) {
						synchronized (service.lock) {
							// The field is set alongside the effect so ConnectedObserver can
							// restore the knob from it; both happen under the same two locks.
							service.bassBoostStrength = strength;
							// The knob range is 0 to 1000 (set in ConnectedObserver), so the cast
							// to short keeps the value unchanged.
							service.setBassBoostStrength((short) strength);
						}
					}
				}
			}
			// This check is outside the locks, so it runs even when no binder is attached.
			if (this.activity.service.isVibrationEnabled()) {
				this.activity.vibrateBriefly();
			}
		}
	}

	public BassKnobListener(StdMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTrackingStopped() {}

	@Override
	public final void onTap() {}

	@Override
	public final void onTrackingStarted() {}
}

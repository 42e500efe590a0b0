/*
 * Passes user turns of the virtualizer knob to the bound service, storing the strength and
 * applying it to the effect, then vibrates briefly if vibration is enabled; changes not made by
 * the user are ignored.
 */
package app.equalizer.receiver;

import io.zalrilia.kushiheim.myequalizer.standard.home.StdMainActivity;
import io.zalrilia.kushiheim.myequalizer.standard.home.StdService;
import knob.OnBtKnobChangeListener;

public final class VirtualizerKnobListener implements OnBtKnobChangeListener {
	public final StdMainActivity activity;

	@Override
	public void onStateChanged(int strength, boolean fromUser) {
		if (fromUser) {
			// Locks are taken in the order viewModel, service, service.lock, the same nesting the
			// bass listener uses.
			synchronized (this.activity.viewModel) {
				StdService.LocalBinder binder = this.activity.viewModel.serviceBinder.getValue();
				if (binder != null) {
					StdService service = binder.getService();
					synchronized (service) {
						synchronized (service.lock) {
							// The field keeps the strength for later reads, while the call applies
							// it to the effect.
							service.virtualizerStrength = strength;
							// The strength is passed as an int, while the bass listener casts its
							// value to short.
							service.setVirtualizerStrength(strength);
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

	public VirtualizerKnobListener(StdMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTrackingStopped() {}

	@Override
	public final void onTap() {}

	@Override
	public final void onTrackingStarted() {}
}

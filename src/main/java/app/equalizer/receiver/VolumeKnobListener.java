package app.equalizer.receiver;

import android.media.AudioManager;

import io.zalrilia.kushiheim.myequalizer.standard.home.StdMainActivity;
import knob.OnBtKnobChangeListener;

public final class VolumeKnobListener implements OnBtKnobChangeListener {
	public final StdMainActivity activity;

	public VolumeKnobListener(StdMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTrackingStopped() {
		// Once the finger leaves the knob, volume changes from elsewhere are let through and
		// observed again; onTrackingStarted stops both while the knob is turned.
		StdMainActivity.suppressVolumeUpdate.set(false);
		this.activity.observeState();
	}

	@Override
	public void onStateChanged(int value, boolean fromUser) {
		if (fromUser) {
			this.activity.lastVolume = value;
			this.activity.viewModel.setVolume(value);
			// The knob value is used directly as a STREAM_MUSIC index, so the knob range must
			// match the stream maximum, set in ConnectedObserver.
			this.activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
			if (this.activity.service.isVibrationEnabled()) {
				this.activity.vibrateBriefly();
			}
		}
	}

	@Override
	public final void onTap() {}

	@Override
	public final void onTrackingStarted() {
		StdMainActivity.suppressVolumeUpdate.set(true);
		this.activity.unobserveState();
	}
}

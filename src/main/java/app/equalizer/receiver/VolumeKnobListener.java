package app.equalizer.receiver;

import android.media.AudioManager;

import io.zalrilia.kushiheim.myequalizer.standard.home.StdMainActivity;
import listener.BandSliderListener;

public final class VolumeKnobListener implements BandSliderListener {
	public final StdMainActivity activity;

	public VolumeKnobListener(StdMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTouchStart() {
		// While the user touches the knob volume updates from elsewhere are let through and state
		// is observed; touch end reverses both.
		StdMainActivity.suppressVolumeUpdate.set(false);
		this.activity.observeState();
	}

	@Override
	public void onValueChanged(int value, boolean fromUser) {
		if (fromUser) {
			this.activity.lastVolume = value;
			this.activity.viewModel.setVolume(value);
			// The knob value is used directly as a STREAM_MUSIC index, so the knob range must
			// match the stream maximum, set in EqEnabledObserver.
			this.activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
			if (this.activity.service.isVibrationEnabled()) {
				this.activity.vibrateBriefly();
			}
		}
	}

	@Override
	public final void onTouchCancel() {}

	@Override
	public final void onTouchEnd() {
		StdMainActivity.suppressVolumeUpdate.set(true);
		this.activity.unobserveState();
	}
}

/*
 * Reacts to the service connection becoming true, and does nothing on false. It adds the equalizer
 * band fragment once. It then sets up four knobs in turn, each disabled while its range, starting
 * value and listener are set. It finishes by building the settings menu, setting up the power
 * switch, showing the top container, posting the start task and unlocking screen orientation.
 */
package app.equalizer.receiver;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import equalizer.band.EqualizerFragment;
import io.zalrilia.kushiheim.myequalizer.standard.home.StdMainActivity;
import io.zalrilia.kushiheim.myequalizer.standard.home.StdService;
import app.settings.SettingsMenu;

public final class ConnectedObserver implements Observer<Boolean> {
	public final StdMainActivity activity;

	@Override
	public void onChanged(Boolean connected) {
		// Show the band fragment and set up the knobs
		if (connected) {
			// The fragment is added only when none with the tag exists, so repeated connected events
			// do not stack fragments.
			synchronized (this.activity.lock) {
				// The tag lookup and the commit happen under the activity lock, so two events
				// cannot both find no fragment and both add one.
				final FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
				final FragmentTransaction transaction = fragmentManager.beginTransaction();

				// This tag must match the one passed to replace below, or the check never finds
				// the fragment.
				final EqualizerFragment existing = (EqualizerFragment) this.activity.getSupportFragmentManager().findFragmentByTag("stdEqBandFragmentTag");
				if (existing == null) {
					final Fragment bandFragment = new EqualizerFragment();
					final Bundle bundle = new Bundle();
					bundle.putString("param", "StdEqBandFragment");
					bandFragment.setArguments(bundle);
					transaction.replace(this.activity.binding.eqFragmentContainer.getId(), bandFragment, "stdEqBandFragmentTag");
					transaction.commit();
				}
			}
			// The state is set before the listener is attached, so the new listener does not get
			// that initial value; the listeners also ignore changes not made by the user.
			this.activity.binding.bassKnob.setEnabled(false);
			this.activity.binding.bassKnob.setMaxState(1000);
			// Stays 0 when no binder is attached, so the knob starts at zero.
			int bassBoostStrength = 0;
			// Uses the same lock order as BassKnobListener, which writes this field.
			synchronized (this.activity.viewModel) {
				StdService.LocalBinder binder = this.activity.viewModel.serviceBinder.getValue();
				if (binder != null) {
					StdService service = binder.getService();
					synchronized (service) {
						synchronized (service.lock) {
							bassBoostStrength = service.bassBoostStrength;
						}
					}
				}
			}
			this.activity.binding.bassKnob.setState(bassBoostStrength);
			this.activity.binding.bassKnob.setOnBtKnobChangeListener(new BassKnobListener(this.activity));
			this.activity.binding.bassKnob.setEnabled(true);
			this.activity.binding.std3dKnob.setEnabled(false);
			this.activity.binding.std3dKnob.setMaxState(1000);
			// The virtualizer value comes from the viewModel, while the bass value is read from
			// the service field.
			this.activity.binding.std3dKnob.setState(this.activity.viewModel.getVirtualizerStrength());
			this.activity.binding.std3dKnob.setOnBtKnobChangeListener(new VirtualizerKnobListener(this.activity));
			this.activity.binding.std3dKnob.setEnabled(true);
			this.activity.binding.loudnessKnob.setEnabled(false);
			// The loudness knob range is 0 to 1500, wider than the 1000 of bass and virtualizer.
			this.activity.binding.loudnessKnob.setMaxState(1500);
			this.activity.binding.loudnessKnob.setState(this.activity.viewModel.getLoudnessGain());
			this.activity.binding.loudnessKnob.setOnBtKnobChangeListener(new LoudnessKnobListener(this.activity));
			this.activity.binding.loudnessKnob.setEnabled(true);
			this.activity.binding.volumeKnob.setEnabled(false);
			final AudioManager audioManager = (AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE);
			// The knob range is the stream's own maximum. For example, with a maximum of 15 and a
			// current volume of 7, the knob sits at 7 of 15, and VolumeKnobListener writes the
			// value back unchanged as the stream index.
			final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			this.activity.binding.volumeKnob.setMaxState(maxVolume);
			this.activity.binding.volumeKnob.setState(curVolume);
			this.activity.binding.volumeKnob.setOnBtKnobChangeListener(new VolumeKnobListener(this.activity));
			this.activity.binding.volumeKnob.setEnabled(true);
			// A new settings menu is built on every connected event.
			this.activity.settingsMenu = new SettingsMenu(this.activity, this.activity.service);
			this.activity.initPowerSwitch();
			this.activity.topContainer.setVisibility(View.VISIBLE);
			// The start task is only queued on the handler, so it runs after this method returns.
			this.activity.handler.post(this.activity.startTask);
			// Screen orientation is unlocked only after the whole setup is done.
			this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	public ConnectedObserver(StdMainActivity activity) {
		this.activity = activity;
	}
}

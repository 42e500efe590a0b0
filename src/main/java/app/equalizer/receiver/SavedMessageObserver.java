package app.equalizer.receiver;

import androidx.lifecycle.Observer;

import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.standard.home.StdMainActivity;

public final class SavedMessageObserver implements Observer<Integer> {
	public final StdMainActivity activity;

	@Override
	public final void onChanged(Integer notification) {
		// -1 means no message; after showing one the selection is cleared to -1.
		if (notification != -1) {
			this.activity.showSavedPresentMessage(notification, this.activity.getResources().getString(R.string.saved_message));
			synchronized (this.activity.viewModel) {
				this.activity.viewModel.presetNumber.setValue(-1);
			}
		}
	}

	public SavedMessageObserver(StdMainActivity activity) {
		this.activity = activity;
	}
}

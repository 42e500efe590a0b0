/*
 * Shows the saved-preset message when savedSlot becomes a slot number, then sets savedSlot back to
 * -1.
 */
package app.equalizer.receiver;

import androidx.lifecycle.Observer;

import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.standard.home.StdMainActivity;

public final class SavedMessageObserver implements Observer<Integer> {
	public final StdMainActivity activity;

	@Override
	public final void onChanged(Integer slot) {
		// -1 means nothing to show. Setting it back to -1 triggers onChanged again, which then
		// does nothing, so each save shows the message once.
		if (slot != -1) {
			this.activity.showSavedPresetMessage(slot, this.activity.getResources().getString(R.string.saved_message));
			synchronized (this.activity.viewModel) {
				this.activity.viewModel.savedSlot.setValue(-1);
			}
		}
	}

	public SavedMessageObserver(StdMainActivity activity) {
		this.activity = activity;
	}
}

package app.dpmode.callbacks;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpMainActivity;
import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpService;
import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpSettingsViewModel;

/**
 * Result listener for the result coming from the "Save preset" dialog.
 * On save, stores the chosen preset slot and publishes it to the ViewModel; cancel does nothing.
 */
public final class SaveDialogResultListener implements FragmentResultListener {
    public final DpMainActivity activity;

    public SaveDialogResultListener(DpMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle result) {
        int selectedPreset;
        // Assumes the key is always present; a bundle without it throws a NullPointerException
        // here.
        String clickResult = result.getString("com.example.myequalizerdp_key_bundle_save_dialog_result");

        if (clickResult.equals("dp_on_click_save")) {
            selectedPreset = result.getInt("com.example.myequalizerdp_key_bundle_dialog_choice_result");

            DpSettingsViewModel viewModel = activity.viewModel;
            synchronized (viewModel) {
                DpService.LocalBinder binder = viewModel.serviceBinder.getValue();
                // Without a bound service nothing is saved, so nothing is published and no
                // snackbar shows.
                if (binder == null) {
                    return;
                }
                binder.service.saveUserPreset(selectedPreset);
            }

            // Publish the saved slot through LiveData
            synchronized (viewModel) {
                // SaveSnackbarObserver turns this value into the snackbar and resets it to -1.
                viewModel.savedPresetLiveData.setValue(selectedPreset);
            }
        } else if (clickResult.equals("dp_on_click_cancel")) {
            // Nothing to do on cancel
        }
    }
}

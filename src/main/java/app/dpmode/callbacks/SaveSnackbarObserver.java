package app.dpmode.callbacks;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpMainActivity;
import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpSettingsViewModel;

/**
 * Observer that shows a Snackbar when a preset is successfully saved.
 * Also resets the savedPresetLiveData to -1 (idle state).
 */
public final class SaveSnackbarObserver implements Observer {
    public final DpMainActivity activity;

    public SaveSnackbarObserver(DpMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object newValue) {
        int savedPreset = (Integer) newValue;
        // -1 means idle, and the reset below sends -1 back through this same observer, which then
        // returns at once.
        if (savedPreset != -1) {
            // Slots are 0-based, so slot 2 is shown to the user as preset 3.
            showSnackbarMessage(activity, savedPreset + 1);

            // Reset to avoid repeated snackbars
            DpSettingsViewModel viewModel = activity.viewModel;
            synchronized (viewModel) {
                // Reset so that observing again does not show the same snackbar twice.
                viewModel.savedPresetLiveData.setValue(-1);
            }
        }
    }

    /**
     * Shows a Snackbar indicating that the preset was saved successfully.
     */
    private static void showSnackbarMessage(DpMainActivity activity, int presetNumber) {
        String message = activity.getResources().getString(R.string.saved_message) + presetNumber;

        // Walk up from the anchor view to a CoordinatorLayout, the content frame or the last FrameLayout
        View view = activity.binding.snackbarLayout;
        ViewGroup parent = null;
        // A CoordinatorLayout or the content frame stops the walk; any other FrameLayout is kept
        // as a fallback while the walk goes on to the top.
        while (true) {
            if (view instanceof CoordinatorLayout) {
                parent = (ViewGroup) view;
                break;
            }
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    parent = (ViewGroup) view;
                    break;
                }
                parent = (ViewGroup) view;
            }
            if (view != null) {
                ViewParent viewParent = view.getParent();
                view = viewParent instanceof View ? (View) viewParent : null;
            }
            if (view == null) {
                break;
            }
        }
        if (parent == null) {
            // Thrown when the anchor sits under no FrameLayout or CoordinatorLayout at all.
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }

        // Snackbar.make finds the same parent again and inflates the snackbar layout into it.
        Snackbar snackbar = Snackbar.make(parent, message, Snackbar.LENGTH_SHORT);
        // With LENGTH_SHORT (-1) the snackbar stays up for a short time before it is hidden.
        snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE);

        // Hand the snackbar over to the snackbar manager
        snackbar.show();
    }
}

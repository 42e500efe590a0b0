package app.dpmode.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertController;

import common.DialogGuard;

import dialog.DialogBuilder;

import io.zalrilia.kushiheim.myequalizer.R;

/**
 * Dialog fragment for saving a preset.
 * Displays a list of preset slots and lets the user choose one to save or cancel the action.
 */
public class SaveDialogFragment extends androidx.fragment.app.m_2 {
    public Context context;

    @Override
    public final Dialog c() {
        // Labels of the user preset slots
        String[] presets = {"User 1", "User 2", "User 3", "User 4", "User 5", "User 6",
                "User 7", "User 8", "User 9", "User 10"};

        // Current selected option (0–9), -1 means none selected
        int[] selection = {-1};

        // Create dialog builder on the attached context
        DialogBuilder builder = new DialogBuilder(context);

        // Title, not cancelable
        String title = getResources().getString(R.string.save_dialog_title);
        AlertController.b_2 params = builder.params;
        params.d = title;
        // Not cancelable, so the dialog closes only through its buttons and always sends a result.
        params.k = false;

        // Cancel button
        String cancelText = getResources().getString(R.string.cancel);
        CancelSaveDialogListener cancelListener = new CancelSaveDialogListener(this);
        params.i = cancelText;
        params.j = cancelListener;

        // Save button
        String saveText = getResources().getString(R.string.save);
        ConfirmSaveDialogListener saveListener = new ConfirmSaveDialogListener(this, selection);
        params.g = saveText;
        params.h = saveListener;

        // Radio button list for selecting preset
        ChoiceSelectionListener choiceListener = new ChoiceSelectionListener(this, selection);
        params.m = presets;
        params.o = choiceListener;
        // No item is checked at first, which matches selection holding -1.
        params.r = -1;
        params.q = true;

        return builder.create();
    }

    @Override
    public final void onDestroyView() {
        // Clear the dismiss message and the views
        Dialog dialog = this.t;
        if (dialog != null) {
            dialog.setDismissMessage(null);
        }

        if (getView() instanceof ViewGroup) {
            ((ViewGroup) getView()).removeAllViews();
        }

        super.onDestroyView();

        // The flag is cleared after the view is torn down, so ShowSaveDialogListener can open the
        // dialog again.
        a();

        // Allow the save dialog to be shown again
        DialogGuard.showing = false;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the context so it is not held after the fragment is destroyed.
        context = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The dialog is dismissed whenever the fragment pauses, so it never outlives the screen
        // being left.
        b(false, false);
    }
}

package app.dpmode.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import util.DialogState;

import androidx.fragment.app.DialogFragment;

import io.zalrilia.kushiheim.myequalizer.R;

/**
 * Dialog fragment for saving a preset.
 * Displays a list of preset slots and lets the user choose one to save or cancel the action.
 */
public class SaveDialogFragment extends DialogFragment {
    public Context context;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Labels of the user preset slots
        String[] presets = {"User 1", "User 2", "User 3", "User 4", "User 5", "User 6",
                "User 7", "User 8", "User 9", "User 10"};

        // Current selected option (0–9), -1 means none selected
        int[] selection = {-1};

        // Create dialog builder on the attached context
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Title, not cancelable
        String title = getResources().getString(R.string.save_dialog_title);
        builder.setTitle(title);
        // Not cancelable, so the dialog closes only through its buttons and always sends a result.
        builder.setCancelable(false);

        // Cancel button
        String cancelText = getResources().getString(R.string.cancel);
        CancelSaveDialogListener cancelListener = new CancelSaveDialogListener(this);
        builder.setNegativeButton(cancelText,
                cancelListener);

        // Save button
        String saveText = getResources().getString(R.string.save);
        ConfirmSaveDialogListener saveListener = new ConfirmSaveDialogListener(this, selection);
        builder.setPositiveButton(saveText,
                saveListener);

        // Radio button list for selecting preset
        ChoiceSelectionListener choiceListener = new ChoiceSelectionListener(this, selection);
        // No item is checked at first, which matches selection holding -1.
        builder.setSingleChoiceItems(
                presets,
                -1,
                choiceListener);

        return builder.create();
    }

    @Override
    public final void onDestroyView() {
        // Clear the dismiss message and the views
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setDismissMessage(null);
        }

        if (getView() instanceof ViewGroup) {
            ((ViewGroup) getView()).removeAllViews();
        }

        super.onDestroyView();

        // The flag is cleared after the view is torn down, so ShowSaveDialogListener can open the
        // dialog again.
        dismissAllowingStateLoss();

        // Allow the save dialog to be shown again
        DialogState.isShowing = false;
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
        dismiss();
    }
}

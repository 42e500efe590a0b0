package app.dpmode.callbacks;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import io.zalrilia.kushiheim.myequalizer.R;

/**
 * Listener for the radio button selection inside the AlertDialog.
 * When an option is selected, it updates the selection[] array and enables the dialog button.
 */
public final class ChoiceSelectionListener implements DialogInterface.OnClickListener {
    public final SaveDialogFragment dialog;
    public final int[] selection;

    public ChoiceSelectionListener(SaveDialogFragment dialog, int[] selection) {
        this.dialog = dialog;
        this.selection = selection;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int choice) {
        // The array is shared with ConfirmSaveDialogListener, which reads the index from it.
        selection[0] = choice;

        AlertDialog alertDialog = (AlertDialog) dialog.getDialog();
        if (alertDialog != null) {
            // Undoes the grey state set by DisableSaveButtonTask.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(dialog.getResources().getColor(R.color.dialog_button_color));
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        }
    }
}

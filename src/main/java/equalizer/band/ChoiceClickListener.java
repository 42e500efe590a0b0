/*
 * Records which user slot was picked in the save dialog and enables the dialog's save button once
 * a slot is chosen. The one-element array is shared with the save listener, which reads the same
 * slot when the save button is pressed.
 */
package equalizer.band;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import io.zalrilia.kushiheim.myequalizer.R;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final int[] choice;
    public final SaveDialogFragment dialog;

    public ChoiceClickListener(SaveDialogFragment dialog, final int[] choice) {
        this.dialog = dialog;
        this.choice = choice;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int value) {
        // value is the index of the checked item, 0 to 4 for the five slot names.
        this.choice[0] = value;
        final AlertDialog alertDialog = (AlertDialog) dialog.getDialog();
        if (alertDialog != null) {
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(dialog.getResources().getColor(R.color.dialog_button_color));
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        }

    }
}

package app.dpmode.callbacks;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpMainActivity;

/**
 * Task that greys out and disables the button of the save dialog.
 * The button is enabled again once a preset slot is chosen.
 */
public final class DisableSaveButtonTask implements Runnable {
    public final DpMainActivity activity;
    public final SaveDialogFragment dialog;

    public DisableSaveButtonTask(DpMainActivity activity, SaveDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // Only a dialog that exists is touched; the dialog field can still be null at this point,
        // and then the task does nothing.
        AlertDialog alertDialog = (AlertDialog) dialog.getDialog();
        if (alertDialog != null) {
            // The button stays grey and disabled until ChoiceSelectionListener enables it.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.grey_400));
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }
}

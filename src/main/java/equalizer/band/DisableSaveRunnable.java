/*
 * Greys out and disables the save dialog's positive button. It is posted shortly after the dialog
 * is shown, so saving stays blocked until a slot is picked.
 */
package equalizer.band;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import io.zalrilia.kushiheim.myequalizer.R;

public final class DisableSaveRunnable implements Runnable {


    public final EqualizerFragment fragment;
    public final SaveDialogFragment dialogFragment;

    public DisableSaveRunnable(EqualizerFragment fragment, SaveDialogFragment dialogFragment) {

        this.fragment = fragment;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void run() {
        // getDialog returns null when the dialog has not been created yet or is already gone, and
        // then nothing happens.
        final AlertDialog alertDialog = (AlertDialog) dialogFragment.getDialog();
        if (alertDialog != null) {
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(fragment.getResources().getColor(R.color.grey_400));
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }
}

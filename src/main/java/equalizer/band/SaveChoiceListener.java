/*
 * Handles the save dialog's positive button. It posts an "on_click_save" result with the chosen
 * slot index, which makes the equalizer fragment ask the service to save into that slot, then
 * dismisses the dialog.
 */
package equalizer.band;

import android.content.DialogInterface;
import android.os.Bundle;

public final class SaveChoiceListener implements DialogInterface.OnClickListener {
    public final SaveDialogFragment dialog;
    public final int[] choice;

    public SaveChoiceListener(SaveDialogFragment dialog, final int[] choice) {
        this.dialog = dialog;
        this.choice = choice;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int value) {
        Bundle result = new Bundle();
        result.putString("com.example.myequalizerkey_bundle_save_dialog_result",
                "on_click_save");
        // choice[0] starts at -1. The button is enabled only after a slot is picked, so here it
        // holds an index from 0 to 4.
        result.putInt("com.example.myequalizerkey_bundle_dialog_choice_result", choice[0]);
        dialog.getParentFragmentManager().setFragmentResult("com.example.myequalizerkey_request_from_save_dialog",
                result);
        dialogInterface.dismiss();
    }
}

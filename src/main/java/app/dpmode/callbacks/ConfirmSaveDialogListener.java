package app.dpmode.callbacks;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Dialog listener for the "Save" button on the dialog.
 * Sends the selected preset index back to be saved.
 */
public final class ConfirmSaveDialogListener implements DialogInterface.OnClickListener {
    public final SaveDialogFragment dialog;
    public final int[] selection;

    public ConfirmSaveDialogListener(SaveDialogFragment dialog, int[] selection) {
        this.dialog = dialog;
        this.selection = selection;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Bundle result = new Bundle();
        result.putString(
                "com.example.myequalizerdp_key_bundle_save_dialog_result",
                "dp_on_click_save"
        );
        result.putInt(
                "com.example.myequalizerdp_key_bundle_dialog_choice_result",
                selection[0]
        );

        // Send the selected preset number through the parent fragment manager
        dialog.getParentFragmentManager().setFragmentResult(
                "com.example.myequalizerdp_key_request_from_save_dialog",
                result
        );

        dialogInterface.dismiss();
    }
}

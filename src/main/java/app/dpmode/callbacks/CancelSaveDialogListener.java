package app.dpmode.callbacks;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Dialog listener for the "Cancel" button on the dialog.
 * Sends a result back indicating the user chose cancel.
 */
public final class CancelSaveDialogListener implements DialogInterface.OnClickListener {
    public final SaveDialogFragment dialog;

    public CancelSaveDialogListener(SaveDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Bundle result = new Bundle();
        // The request key and result keys must match what SaveDialogResultListener reads, or the
        // cancel is lost.
        result.putString("com.example.myequalizerdp_key_bundle_save_dialog_result", "dp_on_click_cancel");

        // Send the cancel result through the parent fragment manager
        dialog.getParentFragmentManager().setFragmentResult(
                "com.example.myequalizerdp_key_request_from_save_dialog",
                result
        );

        dialogInterface.dismiss();
    }
}

/*
 * Handles the save dialog's cancel button. It posts a result marked "on_click_cancel" under the
 * request key the equalizer fragment listens on, then dismisses the dialog. The fragment takes no
 * action for this result.
 */
package equalizer.band;

import android.content.DialogInterface;
import android.os.Bundle;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    public final SaveDialogFragment dialog;

    public CancelClickListener(SaveDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int value) {
        Bundle result = new Bundle();
        result.putString("com.example.myequalizerkey_bundle_save_dialog_result",
                "on_click_cancel");
        dialog.getParentFragmentManager().setFragmentResult("com.example.myequalizerkey_request_from_save_dialog",
                result);

        dialogInterface.dismiss();
    }
}

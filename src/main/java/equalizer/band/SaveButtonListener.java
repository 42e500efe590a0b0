/*
 * Opens the save dialog when the fragment's save button is pressed. A global showing flag stops a
 * second dialog from opening while one is shown, and SaveDialogFragment clears the flag when its
 * view is destroyed. Any earlier dialog under the same tag is removed first. A short delayed task
 * then disables the dialog's save button until a slot is chosen.
 */
package equalizer.band;

import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import util.DialogState;

public final class SaveButtonListener implements View.OnClickListener {

    public final EqualizerFragment fragment;

    public SaveButtonListener(EqualizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Synchronizing on the fragment makes checking and setting the showing flag one step for
        // callers that use the same monitor.
        synchronized (fragment) {
            if (!DialogState.isShowing) {
                DialogState.isShowing = true;
                FragmentManager fragmentManager = fragment.requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment prev = fragment.requireActivity().getSupportFragmentManager().findFragmentByTag("save_dialog");
                if (prev != null) {
                    transaction.remove(prev);
                }
                transaction.commit();

                SaveDialogFragment dialog = new SaveDialogFragment();
                dialog.show(fragment.requireActivity().getSupportFragmentManager(), "save_dialog");


                // The delay lets the show transaction create the dialog so that its buttons exist
                // when they are disabled.
                new Handler().postDelayed(new DisableSaveRunnable(fragment, dialog), 10);
            }
        }
    }
}

package app.dpmode.callbacks;

import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import util.DialogState;

import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpMainActivity;

/**
 * Click listener that opens the save dialog.
 * Makes sure that only one save dialog is shown at a time.
 */
public final class ShowSaveDialogListener implements View.OnClickListener {
    public final DpMainActivity activity;

    public ShowSaveDialogListener(DpMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Locking on the activity keeps the check and the set of the flag together for callers
        // that take the same lock.
        synchronized (activity) {
            // The flag is reset only in SaveDialogFragment.onDestroyView, so a second click before
            // that is ignored and never stacks a second dialog.
            if (!DialogState.isShowing) {
                DialogState.isShowing = true;
                FragmentManager fm = activity.getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                // Any fragment still under the save tag is removed first, so at most one fragment
                // holds that tag.
                Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("dp_save_dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.commit();

                // Create and show the dialog
                SaveDialogFragment dialogFragment = new SaveDialogFragment();
                dialogFragment.show(activity.getSupportFragmentManager(), "dp_save_dialog");

                // Disable the dialog button shortly after the dialog is shown
                new Handler().postDelayed(
                        new DisableSaveButtonTask(activity, dialogFragment),
                        10L
                );
            }
        }
    }
}

package equalizer.band;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertController;
import androidx.fragment.app.DialogFragment;

import dialogs.DialogBuilder;
import util.DialogState;

import io.zalrilia.kushiheim.myequalizer.R;

/**
 * Dialog for saving the current settings into one of five user slots.
 */
public class SaveDialogFragment extends DialogFragment {
    public Context context;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public final Dialog c() {
        final CharSequence[] modes = {"User 1", "User 2", "User 3", "User 4", "User 5"};
        // -1 means no slot picked yet.
        final int choice[] = {-1};
        final DialogBuilder alertDialogBuilder = new DialogBuilder(context);
        AlertController.AlertParams params = alertDialogBuilder.params;
        // title, not cancelable
        params.d = getResources().getString(R.string.save_dialog_title);
        // Not cancelable, so it closes only through a button, pause or destroy.
        params.k = false;
        // negative button
        params.i = getResources().getString(R.string.cancel);
        params.j = new CancelClickListener(SaveDialogFragment.this);
        // positive button
        params.g = getResources().getString(R.string.save);
        params.h = new SaveChoiceListener(SaveDialogFragment.this, choice);
        // single choice items with nothing checked
        params.m = modes;
        params.o = new ChoiceClickListener(SaveDialogFragment.this, choice);
        // No item is checked initially, matching choice -1.
        params.r = -1;
        params.q = true;
        return alertDialogBuilder.create();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The dialog is dismissed when paused rather than being kept alive.
        b(false, false);
    }

    @Override
    public final void onDestroyView() {
        Dialog dialog = t;
        if (dialog != null) {
            // Clears the dismiss message before the view goes away.
            dialog.setDismissMessage(null);
        }
        if (getView() instanceof ViewGroup)
            ((ViewGroup) getView()).removeAllViews();
        super.onDestroyView();

        a();
        // Clears the flag so SaveButtonListener can open another dialog.
        DialogState.isShowing = false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        context = null;
    }
}

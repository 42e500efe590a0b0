/*
 * Builds the save dialog with five user slots, a cancel button and a save button. A new choice
 * array is made for each dialog and shared by two listeners: the slot listener writes the picked
 * index and the save listener reads it. Pausing dismisses the dialog. Destroying its view clears
 * the global showing flag, so the save button can open another dialog.
 */
package equalizer.band;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import util.DialogState;

import io.zalrilia.kushiheim.myequalizer.R;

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
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final CharSequence[] slotNames = {"User 1", "User 2", "User 3", "User 4", "User 5"};
        // Starts with no slot chosen. -1 matches the unchecked initial list state passed below.
        final int[] choice = {-1};
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // title, not cancelable
        alertDialogBuilder.setTitle(
                getResources().getString(R.string.save_dialog_title));
        // A back press or a tap outside cannot close it, so it closes only through its buttons or
        // through the dismiss on pause.
        alertDialogBuilder.setCancelable(false);
        // negative button
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel),
                new CancelClickListener(this));
        // positive button
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.save),
                new SaveChoiceListener(this, choice));
        // single choice items with nothing checked
        alertDialogBuilder.setSingleChoiceItems(
                slotNames,
                -1,
                new ChoiceClickListener(this, choice));
        return alertDialogBuilder.create();
    }

    @Override
    public final void onPause() {
        super.onPause();
        dismiss();
    }

    @Override
    public final void onDestroyView() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setDismissMessage(null);
        }
        if (getView() instanceof ViewGroup)
            ((ViewGroup) getView()).removeAllViews();
        super.onDestroyView();

        dismissAllowingStateLoss();
        // Cleared here so that the save button can show a new dialog however this one ended.
        DialogState.isShowing = false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        context = null;
    }
}

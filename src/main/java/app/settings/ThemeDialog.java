package app.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.state.UiState;

import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpMainActivity;
import io.zalrilia.kushiheim.myequalizer.standard.home.StdMainActivity;

import java.util.List;

/**
 * The theme dialog of the DP and the standard screens: a grid of the theme swatches with a check
 * on the current theme. Picking another theme sets it on the screen's view model and recreates the
 * screen with it.
 */
public final class ThemeDialog extends DialogFragment
        implements ThemeGridAdapter.OnThemeSelectedListener, AdapterView.OnItemClickListener {
    /**
     * The theme number shown with the check; the grid position is the theme number.
     */
    public int selectedPosition = -1;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        // The standard screen's colours are the default. A DP screen swaps in its view model's own
        // list. Any other host is cast as a standard screen.
        List colors = StdMainActivity.THEME_COLORS;
        if (activity instanceof DpMainActivity) {
            selectedPosition = ((DpMainActivity) activity).viewModel.themeNumber;
            colors = ((DpMainActivity) activity).viewModel.colorIds;
        } else {
            selectedPosition = ((StdMainActivity) activity).viewModel.themeNumber;
        }
        GridView gridView = new GridView(activity);
        // Four swatches per row. The grid position still equals the theme number.
        gridView.setNumColumns(4);
        gridView.setAdapter(new ThemeGridAdapter(activity, this, colors));
        gridView.setOnItemClickListener(this);
        return new AlertDialog.Builder(activity).setView(gridView).create();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FragmentActivity activity = requireActivity();
        dismiss();
        // Picking the theme already shown only closes the dialog.
        if (position != selectedPosition) {
            if (activity instanceof DpMainActivity) {
                ((DpMainActivity) activity).viewModel.themeNumber = position;
            } else {
                ((StdMainActivity) activity).viewModel.setThemeNumber(position);
            }
            // Recreating is what applies the new theme, since an activity's theme takes effect
            // when it is created.
            activity.recreate();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Releases the busy flag the menu set before showing this dialog.
        UiState.busy = false;
    }
}

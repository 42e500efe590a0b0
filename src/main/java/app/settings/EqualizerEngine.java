package app.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.state.UiState;

import io.zalrilia.kushiheim.myequalizer.standard.home.StdMainActivity;

/**
 * The standard screen's theme dialog: a grid of the theme swatches with a check on the current
 * theme. Picking another theme stores it and recreates the screen with it.
 */
public final class EqualizerEngine extends DialogFragment
        implements ThemeGridAdapter.OnThemeSelectedListener, AdapterView.OnItemClickListener {
    /**
     * The theme number shown with the check; the grid position is the theme number.
     */
    public int selectedPosition = -1;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        StdMainActivity activity = (StdMainActivity) requireActivity();
        selectedPosition = activity.viewModel.themeNumber;
        GridView gridView = new GridView(activity);
        gridView.setNumColumns(4);
        gridView.setAdapter(new ThemeGridAdapter(activity, this, StdMainActivity.THEME_COLORS));
        gridView.setOnItemClickListener(this);
        return new AlertDialog.Builder(activity).setView(gridView).create();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StdMainActivity activity = (StdMainActivity) requireActivity();
        dismiss();
        if (position != activity.viewModel.themeNumber) {
            activity.viewModel.setThemeNumber(position);
            activity.recreate();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Releases the flag SettingsMenu.showThemeDialog set before showing this dialog.
        UiState.busy = false;
    }
}

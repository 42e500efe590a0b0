/*
 * Lets the user pick a theme from a grid of colors and applies it when the dialog closes.
 * onCreateView backs the GridView with a ThemeAdapter over themeSettings.themeColors, which marks
 * the cell at selectedTheme. A tap stores its position in themeSettings.pendingThemeNumber and
 * dismisses. onDismiss then saves a changed number to preferences and recreates the activity,
 * while onCancel and onDestroyView reset the pending value to the current theme.
 */
package settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import app.main.EqualizerActivity;
import app.main.ThemeViewModel;

import io.zalrilia.kushiheim.myequalizer.R;

import java.util.Objects;

public final class ThemeDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener,
        ThemeAdapter.ThemeSelectionListener {

    public ThemeViewModel themeSettings;
    /**
     * Grid position of the theme in use when the dialog opened; ThemeAdapter reads it to place the
     * check mark.
     */
    public int selectedTheme;
    public Context context;

    /**
     * Used by the system to recreate the fragment after process death; onAttach then takes the
     * theme settings from the activity. setRetainInstance covers only configuration changes.
     */
    public ThemeDialogFragment() {
        super();
    }

    public ThemeDialogFragment(ThemeViewModel theme) {
        super();

        themeSettings = theme;
        selectedTheme = themeSettings.themeNumber;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
        // Only the no-argument constructor leaves themeSettings null, and then the host must be an
        // EqualizerActivity or the cast throws.
        if (themeSettings == null) {
            themeSettings = ((EqualizerActivity) context).themeViewModel;
            selectedTheme = themeSettings.themeNumber;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.theme_dialog, container, false);

        GridView gridView = view.findViewById(R.id.gridview);
        // The adapter gets the application context, which it uses for inflating cells and
        // resolving colors.
        ThemeAdapter adapter = new ThemeAdapter(context.getApplicationContext(),
                this, themeSettings.themeColors);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(this);

        return view;
    }

    /**
     * pendingThemeNumber holds the pending choice; resetting it here stops onDismiss from applying
     * it.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        // discard the pending selection
        themeSettings.pendingThemeNumber = themeSettings.themeNumber;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        EqualizerActivity activity = (EqualizerActivity) Objects.requireNonNull(getActivity());
        // 前後でテーマが変わっていればそれを採用して recreate。
        if (activity.themeViewModel.themeNumber != activity.themeViewModel.pendingThemeNumber) {
            activity.themeViewModel.themeNumber = activity.themeViewModel.pendingThemeNumber;
            activity.themeViewModel.prefs.edit()
                    .putInt("key_theme_number_std", activity.themeViewModel.themeNumber).apply();
            activity.themeViewModel.prefs.edit().commit();
            activity.recreate();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroyView() {
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        // Resets the pending choice when the view goes away, so a later dialog starts with none.
        themeSettings.pendingThemeNumber = themeSettings.themeNumber;
        super.onDestroyView();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped grid position is the theme number, an index into themeColors.
        themeSettings.pendingThemeNumber = position;

        dismiss();
    }
}

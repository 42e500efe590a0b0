package app.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;
import app.state.UiState;

import io.zalrilia.kushiheim.myequalizer.R;

public class AboutDialog extends DialogFragment {
    public String versionInfo;
    public String versionName;
    public String copyright;
    public Context context;

    public AboutDialog() {
        // Stays null if the package lookup in onCreate fails; string concatenation then prints it
        // as "null".
        versionName = null;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("My Equalizer");
        // The version label is followed directly by the version name, with no separator.
        builder.setMessage(versionInfo + versionName + "\n" + copyright + "\n");
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.ok, new DialogButtonListener(this));
        return builder.create();
    }

    @Override
    public final void onDestroyView() {
        if (getDialog() != null)
            getDialog().setDismissMessage(null);

        if (getView() instanceof ViewGroup)
            ((ViewGroup) getView()).removeAllViews();

        super.onDestroyView();
        dismissAllowingStateLoss();
        // Released here rather than in the OK handler, so dismissal by OK, by back or on pause
        // frees the menu.
        UiState.busy = false;
    }

    @Override
    public final void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }

        versionInfo = context.getString(R.string.version);
        copyright = context.getString(R.string.copyright);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        context = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Dismissing on pause leads to onDestroyView, which clears the busy flag.
        dismiss();
    }
}

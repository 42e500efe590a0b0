/*
 * Shows the app's about box. onAttach stores the context, onCreate reads the installed version
 * name and two string resources into fields, and onCreateDialog joins them into the message of a
 * themed AlertDialog with one OK button. The instance is retained across configuration changes, so
 * the fields read once in onCreate are reused when the dialog is rebuilt.
 */
package settings;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import io.zalrilia.kushiheim.myequalizer.R;

import androidx.appcompat.view.ContextThemeWrapper;

public class AboutDialogFragment extends DialogFragment {

    public String versionName;
    public String versionText;
    public String copyrightText;

    public Context context;

    public AboutDialogFragment() {
        super();
        // Stays null when the package lookup in onCreate fails.
        versionName = null;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        // Relies on context already being set, which holds because onAttach runs before onCreate.
        try {
            versionName = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionText = context.getString(R.string.version);
        copyrightText = context.getString(R.string.copyright);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(getActivity(), R.style.AboutDialog));

        builder.setTitle("My Equalizer");

        String message = versionText + versionName + "\n" + copyrightText + "\n";

        builder.setMessage(message);
        builder.setCancelable(true);

        builder.setPositiveButton(R.string.ok, new NoOpClickListener());

        return builder.create();
    }

    @Override
    public final void onDestroyView() {
        Dialog dialog = getDialog();
        // Clearing the dismiss message stops a retained fragment's dialog from reporting a
        // dismissal when only its view is torn down, as on rotation.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }
}

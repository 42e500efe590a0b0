/*
 * Dialog fragment showing a bundled HTML asset in a WebView inside an alert dialog with an OK
 * button. loadHTML reads the asset into one string. onCreateDialog loads that string into the
 * WebView and sets LinkWebViewClient so followed links open in the same view. The lifecycle
 * mirrors AboutDialog: the context is stored in onAttach and cleared in onDestroy, and the dialog
 * is dismissed on pause. onDestroyView clears UiState.busy, releasing the flag set by
 * SettingsMenu.showPolicyDialog.
 */
package app.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;
import app.state.UiState;

import io.zalrilia.kushiheim.myequalizer.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PolicyDialog extends DialogFragment {
    public Context context;

    /**
     * Lines are joined with no separators because readLine drops line terminators. Any exception
     * ends reading and returns what was read so far, which is empty if the asset failed to open.
     */
    private StringBuilder loadHTML(Context context) {
        StringBuilder buf = new StringBuilder();
        InputStream stream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        try {
            stream = context.getResources().getAssets().open("Privacy_Policy_20191004.html");
            // Without a charset argument the reader uses the platform default, which is UTF-8 on
            // Android.
            inputStreamReader = new InputStreamReader(stream);
            bufferedReader = new BufferedReader(inputStreamReader);
            String str;

            while ((str = bufferedReader.readLine()) != null)
                buf.append(str);

        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            // Each non-null stream is closed separately, and a failed close is only logged so the
            // others still get closed.
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException ioExc) {
                    ioExc.printStackTrace();
                }
            }

            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ioExc) {
                    ioExc.printStackTrace();
                }
            }

            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ioExc) {
                    ioExc.printStackTrace();
                }
            }
        }

        return buf;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("My Equalizer");
        WebView webView = new WebView(context);

        StringBuilder buf = loadHTML(context);
        // With a null base URL, relative links in the page resolve against about:blank.
        webView.loadDataWithBaseURL(null, buf.toString(), "text/html", "UTF-8", null);
        webView.setWebViewClient(new LinkWebViewClient());

        builder.setView(webView);
        builder.setPositiveButton(R.string.ok, new DismissClickListener());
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
        UiState.busy = false;
    }

    @Override
    public final void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Nothing beyond the superclass setup.
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        context = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        dismiss();
    }
}

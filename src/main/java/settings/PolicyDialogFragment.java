/*
 * Shows the privacy policy in a themed AlertDialog. onCreateDialog reads an HTML asset into a
 * string and loads it into a WebView whose client keeps tapped links inside that view, then adds
 * an OK button that dismisses. The context stored in onAttach is used to build the WebView and
 * open the asset, which works because onAttach runs before dialog creation. The instance is
 * retained across configuration changes.
 */
package settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import io.zalrilia.kushiheim.myequalizer.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import androidx.appcompat.view.ContextThemeWrapper;

public class PolicyDialogFragment extends DialogFragment {

    public Context context;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(getActivity(), R.style.PolicyDialog));

        builder.setTitle("My Equalizer");

        WebView webView = new WebView(context);
        StringBuilder html = new StringBuilder();
        InputStream is = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader br = null;
        // Any exception while opening or reading leaves html holding whatever was read before it,
        // possibly nothing, and the dialog still opens.
        try {
            is = context.getResources().getAssets().open("Privacy_Policy_20191004.html");
            inputStreamReader = new InputStreamReader(is);
            br = new BufferedReader(inputStreamReader);
            String text;
            // readLine drops line terminators, so the lines are joined with no separator and the
            // HTML becomes a single line.
            while ((text = br.readLine()) != null) {
                html.append(text);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            // Each stream is closed in its own try, so a failing close does not skip the ones
            // after it.
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // With a null base URL and history URL, the string is loaded directly as a page; UTF-8
        // names the encoding of that data.
        webView.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
        webView.setWebViewClient(new LinkOpeningWebViewClient());

        builder.setView(webView);

        builder.setPositiveButton(R.string.ok, new DismissClickListener());

        return builder.create();
    }

    @Override
    public final void onDestroyView() {
        Dialog dialog = getDialog();
        // Applies the same retained-instance guard as AboutDialogFragment, so a rotation does not
        // report a dismissal.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}

package settings;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads each link tapped in the WebView into that same view and returns true, so navigation stays
 * in this view instead of going to another app.
 */
public final class LinkOpeningWebViewClient extends WebViewClient {

    public LinkOpeningWebViewClient() {
        super();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}

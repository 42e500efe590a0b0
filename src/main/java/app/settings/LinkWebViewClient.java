/*
 * Keeps navigation in the WebView that showed the link: the URL is loaded there, and true reports
 * the load as handled.
 */
package app.settings;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LinkWebViewClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Links are opened inside this WebView.
        view.loadUrl(url);
        return true;
    }
}

/*
 * Runs one interstitial ad load as a Runnable: the constructor stores the context, ad unit id,
 * request and callback, and run builds an InterstitialLoader from the first two and passes it the
 * request's params and the callback.
 */
package ads.load;

import adcallback.InterstitialLoadCallback;

import adrequest.LoadRequest;

import android.content.Context;

import common.ErrorReporter;
import common.InterstitialLoader;

public final class InterstitialLoadTask implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final LoadRequest request;
    public final InterstitialLoadCallback callback;

    @Override
    public final void run() {
        Context context = this.context;
        String adUnitId = this.adUnitId;
        LoadRequest request = this.request;
        InterstitialLoadCallback callback = this.callback;

        try {
            new InterstitialLoader(context, adUnitId).load(request.params, callback);
        } catch (IllegalStateException e) {
            // An IllegalStateException from building or loading is reported under
            // "InterstitialAd.load" instead of escaping run; other exceptions still propagate.
            ErrorReporter.getInstance(context).report(e, "InterstitialAd.load");
        }

    }
    public InterstitialLoadTask(Context context, String adUnitId, LoadRequest request, InterstitialLoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.callback = callback;
    }
}

package common;

import android.content.Context;

import adcallback.InterstitialLoadCallback;

/** Stand-in for the ads SDK's interstitial loader: the ads service is not rebuilt, so it loads nothing. */
public class InterstitialLoader {
    public InterstitialLoader(Context context, String adUnitId) {
    }

    public void load(Object params, InterstitialLoadCallback callback) {
    }
}

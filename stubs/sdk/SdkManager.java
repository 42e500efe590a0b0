package sdk;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import sdklistener.InitListener;

/**
 * Stand-in for the ads SDK's start-up entry (the ads service is not rebuilt here): it initializes
 * the MobileAds stand-in and reports completion at once, fetching nothing.
 */
public final class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, InitListener listener) {
        MobileAds.initialize(context);
        if (listener != null) {
            listener.onComplete();
        }
    }
}

package adcallback;

/** Stand-in for the ads SDK's interstitial load callback (the ads service is not rebuilt here). */
public abstract class InterstitialLoadCallback {
}

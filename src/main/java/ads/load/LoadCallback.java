/*
 * Abstract hooks for a loaded ad, plus muting and teardown.
 */
package ads.load;

import adcontent.LoadedAd;

public abstract class LoadCallback {
    public abstract void destroy();

    public abstract void onAdLoaded(LoadedAd ad);

    public abstract void setMuted(boolean muted);
}

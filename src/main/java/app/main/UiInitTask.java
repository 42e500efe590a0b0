package app.main;

import com.google.android.gms.ads.AdRequest;

/** Last step of the screen's setup, on the UI thread: requests the banner ad. */
public final class UiInitTask implements Runnable {
  public final EqualizerActivity activity;

  public UiInitTask(EqualizerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    // Builds a fresh request on each run, with nothing set on it.
    activity.adView.loadAd(new AdRequest.Builder().build());
  }
}

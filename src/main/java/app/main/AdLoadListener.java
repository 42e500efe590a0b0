package app.main;

import com.google.android.gms.ads.AdListener;

/** The banner's ad events on the equalizer screen. */
public final class AdLoadListener extends AdListener {
  /**
   * The screen whose banner this listener is attached to.
   */
  public final EqualizerActivity activity;

  public AdLoadListener(EqualizerActivity activity) {
    this.activity = activity;
  }
}

package p0;

import android.view.View;

/** Stand-in for a minified library view callback that AdsAudioController implements. */
public interface h0_2 {
    void b(View view);

    void c();
}

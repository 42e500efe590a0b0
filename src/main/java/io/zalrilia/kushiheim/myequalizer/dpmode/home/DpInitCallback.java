/*
 * Completion callback passed to SdkManager initialization; onComplete does nothing.
 */
package io.zalrilia.kushiheim.myequalizer.dpmode.home;

import sdklistener.InitListener;

public final class DpInitCallback implements InitListener {

    @Override
    public final void onComplete() {}
}

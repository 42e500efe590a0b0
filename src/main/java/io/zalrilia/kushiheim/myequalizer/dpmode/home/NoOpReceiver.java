/*
 * Broadcast receiver that ignores every intent; DpService's constructor creates one without
 * keeping it.
 */
package io.zalrilia.kushiheim.myequalizer.dpmode.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NoOpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

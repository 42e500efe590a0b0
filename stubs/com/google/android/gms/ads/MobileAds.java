package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's MobileAds (the ads service is not rebuilt here): it contacts no
 * server and only checks that the app initialized it before setting the ad audio.
 */
public final class MobileAds {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void setAppMuted(boolean muted) {
        if (!initialized) {
            throw new IllegalStateException("MobileAds.initialize() must be called prior to setting app muted state.");
        }
    }

    /**
     * No 0-to-1 range check, unlike the SDK.
     */
    public static void setAppVolume(float volume) {
        if (!initialized) {
            throw new IllegalStateException("MobileAds.initialize() must be called prior to setting the app volume.");
        }
    }
}

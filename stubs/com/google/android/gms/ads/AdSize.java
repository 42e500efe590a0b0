/*
 * Scales banner dp sizes by screen density; unlike the real SDK, its special full-width and
 * auto-height sizes get no special handling.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ads SDK's AdSize: a banner size in dp. */
public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}

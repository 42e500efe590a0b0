package com.google.android.gms.ads;

/** Stand-in for the ads SDK's AdListener; the stand-in AdView loads no ad, so nothing calls it. */
public abstract class AdListener {
}

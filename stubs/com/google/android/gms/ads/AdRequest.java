package com.google.android.gms.ads;

/** Stand-in for the ads SDK's AdRequest: an empty banner request, built and handed to AdView. */
public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

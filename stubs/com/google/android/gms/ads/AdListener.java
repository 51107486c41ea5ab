package com.google.android.gms.ads;

/** Stand-in for AdMob's AdListener (play-services-ads is not served here). */
public abstract class AdListener {
    /**
     * Only three callbacks; AdMob's class also has onAdFailedToLoad and onAdImpression.
     */
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}

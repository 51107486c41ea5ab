package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for AdMob's app-open ad (play-services-ads is not served here). No ad network is
 * reached, so load never hands an ad to its callback.
 */
public class AppOpenAd {

    /**
     * Returns silently; AdMob always reports success or failure.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, AppOpenAdLoadCallback callback) {
    }

    public void show() {
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd appOpenAd) {
        }
    }
}

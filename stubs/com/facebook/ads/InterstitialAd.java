package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network's InterstitialAd (not served here). No ad network is
 * reached, so no ad ever loads and the listener is never called.
 */
public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    /**
     * Empty; Audience Network's loadAd fetches an ad and reports to the listener.
     */
    public void loadAd(LoadAdConfig loadAdConfig) {
    }

    public void show() {
    }

    public static class LoadAdConfig {
        public LoadAdConfig withAdListener(InterstitialAdListener listener) {
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}

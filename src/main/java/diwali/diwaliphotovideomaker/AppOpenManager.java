/*
 * Holds at most one loaded app-open ad plus a loading flag, both changed only by onStart and the
 * load callback. Each process start either shows and drops the held ad, or, when none is held and
 * none is loading, starts a load; nothing is shown on that same start. So from an empty state the
 * starts go load, show, load, show.
 */
package diwali.diwaliphotovideomaker;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import diwali.diwaliphotovideomaker.utility.MyApplication;

/**
 * Shows an app-open ad each time the app comes to the foreground. MyApplication creates it, and
 * AppOpenManager_LifecycleAdapter calls onStart on the process lifecycle's ON_START.
 */
public class AppOpenManager implements LifecycleObserver {
    private final MyApplication myApplication;
    AppOpenAd appOpenAd;
    // True from a load request until an ad arrives, so a second start asks for no second ad.
    boolean isLoadingAd = false;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        // Registers with the whole process's lifecycle rather than an activity's, so ON_START
        // fires when the app as a whole becomes visible.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Shows the loaded ad once, else asks for one to show at the next start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (this.appOpenAd != null) {
            this.appOpenAd.show();
            // Dropped right after showing so the same ad is never shown twice.
            this.appOpenAd = null;
        } else if (!this.isLoadingAd) {
            this.isLoadingAd = true;
            // The ad unit id comes from the app_open_ad string resource.
            AppOpenAd.load(this.myApplication, this.myApplication.getString(R.string.app_open_ad), new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
                public void onAdLoaded(AppOpenAd appOpenAd) {
                    AppOpenManager.this.appOpenAd = appOpenAd;
                    AppOpenManager.this.isLoadingAd = false;
                }
            });
        }
    }
}

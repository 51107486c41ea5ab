/*
 * Application subclass that stores itself in static fields on creation and builds one
 * AppOpenManager, so other code can reach it without a passed reference.
 */
package diwali.diwaliphotovideomaker.utility;

import android.app.Application;
import android.content.Context;

import diwali.diwaliphotovideomaker.AppOpenManager;

public class MyApplication extends Application {
    private static MyApplication mInstance;
    public static Context sMyApp_context;
    public static AppOpenManager appOpenManager;

    public void onCreate() {
        super.onCreate();
        mInstance = this;
        sMyApp_context = this;
        appOpenManager = new AppOpenManager(this);
    }

    /**
     * Returns null until onCreate has run; synchronized guards only this read, not the assignment
     * in onCreate.
     */
    public static synchronized MyApplication getInstance() {
        return mInstance;
    }
}

package diwali.diwaliphotovideomaker.utility;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
    private static MyApplication mInstance;
    public static Context sMyApp_context;

    public void onCreate() {
        super.onCreate();
        mInstance = this;
        sMyApp_context = this;
    }

    public static MyApplication getInstance() {
        MyApplication myApplication;
        synchronized (MyApplication.class) {
            synchronized (MyApplication.class) {
                myApplication = mInstance;
            }
        }
        return myApplication;
    }
}

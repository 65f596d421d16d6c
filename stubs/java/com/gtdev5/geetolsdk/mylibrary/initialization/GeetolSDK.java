package com.gtdev5.geetolsdk.mylibrary.initialization;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the GeetolSDK backend SDK (accounts, app config, goods, OSS settings): keeps the
 * application for its helpers.
 */
public class GeetolSDK {
    private static Application mApplication;

    public static void init(Application application) {
        mApplication = application;
    }

    public static Context getContext() {
        return mApplication;
    }
}

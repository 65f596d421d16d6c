/*
 * Keeps a static reference to the running application and, in onCreate, initializes LitePal,
 * GeetolSDK, BaseUtils and the LanSo editor before any activity starts. attachBaseContext installs
 * MultiDex so that secondary dex classes can load.
 */
package com.fensazo.qsy.app;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.gtdev5.geetolsdk.mylibrary.initialization.GeetolSDK;
import com.fensazo.qsy.base.BaseUtils;
import com.lansosdk.videoeditor.LanSoEditor;

import org.litepal.LitePal;

public class BaseApplication extends MultiDexApplication {
    private static BaseApplication application;
    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        LitePal.initialize(this);
        GeetolSDK.init(this);
        BaseUtils.init(this);
        LanSoEditor.initSDK(this, null);
    }
    /**
     * Returns null until onCreate has run.
     */
    public static BaseApplication getInstance() {
        return application;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}

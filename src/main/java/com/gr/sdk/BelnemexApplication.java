/*
 * Hooks the application lifecycle so that both SDK layers receive the attach, configuration-change
 * and create events. Each override calls the superclass first, then logs, then forwards the event.
 */
package com.gr.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.LogUtil;
import com.belnemex.game.sdk.ZTApplication;
import com.belnemex.mobile.ZtAPI;

/**
 * 应用生命周期
 */
public class BelnemexApplication extends ZTApplication {

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        LogUtil.i("zt--onProxyAttachBaseContext");
        // Multidex is installed right after the base context is attached and before either SDK
        // layer sees the context.
        MultiDex.install(context);
        // In each lifecycle method the Gr layer is notified before the Belnemex layer.
        GrAPI.getInstance().grOnAppAttachBaseContext(this, context);
        ZtAPI.getInstance().ztOnAppAttachBaseContext(this, context);
        AppUtils.closeAndroidPDialog();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i("zt--onProxyConfigurationChanged");
        GrAPI.getInstance().grOnAppConfigurationChanged(this, newConfig);
        ZtAPI.getInstance().ztOnAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i("zt--onProxyCreate");
        // onCreate follows attachBaseContext, so both layers have already been given the context
        // by this point.
        GrAPI.getInstance().grOnAppCreate(this);
        ZtAPI.getInstance().ztOnAppCreate(this);
    }
}

/*
 * Application proxy hooks covering attachBaseContext, configuration changes and onCreate.
 */
package com.solsavio.sdk.interfaces;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application代理，由GrSDK按类名加载
 */
public interface GRApplicationListener {
    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyCreate();
}

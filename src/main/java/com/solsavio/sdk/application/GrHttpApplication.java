/*
 * Keeps the base Context when attached. On create, it turns on the HTTP library's debug mode only
 * for a debuggable build.
 */
package com.solsavio.sdk.application;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;

import com.solsavio.httpUtils.x;
import com.solsavio.sdk.interfaces.GRApplicationListener;

/**
 * 网络库代理（GrSDK 按类名加载）：网络库初始化后，调试包打开网络库日志
 */
public class GrHttpApplication implements GRApplicationListener {
    private Context base;

    @Override
    public void onProxyAttachBaseContext(Context base) {
        this.base = base;
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        // the HTTP layer does not depend on the configuration
    }

    @Override
    public void onProxyCreate() {
        // Needs onProxyAttachBaseContext to have run first, because base is null until then.
        // FLAG_DEBUGGABLE reflects the manifest's debuggable setting.
        x.Ext.setDebug((base.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
}

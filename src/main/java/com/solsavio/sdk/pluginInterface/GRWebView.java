/*
 * Web view plugin contract: init state, an IWebView instance, and an X5 support check that reports
 * failure through GRX5InitListener.
 */
package com.solsavio.sdk.pluginInterface;

import android.app.Activity;

import com.solsavio.sdk.interfaces.IWebView;

/**
 * WebView插件（类型7）
 */
public interface GRWebView extends GRPlugin {
    IWebView getX5WebView();

    boolean isInited();

    void isSuportX5(GRX5InitListener initListener, Activity context);
}

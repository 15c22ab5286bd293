// Stand-in for the Gr web view plugin (type 7), the X5 browser core not available here:
// it has no X5 core and hands out the system WebView.
package com.gr.sdk.plugins;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.solsavio.sdk.interfaces.IWebView;
import com.solsavio.sdk.pluginInterface.GRWebView;
import com.solsavio.sdk.pluginInterface.GRX5InitListener;

public class WebViewPlugin implements GRWebView {
    private final Context context;

    public WebViewPlugin(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return "getX5WebView".equals(methodName);
    }

    @Override
    public IWebView getX5WebView() {
        return new SystemWebView(context);
    }

    /**
     * The X5 core is never loaded here.
     */
    @Override
    public boolean isInited() {
        return false;
    }

    @Override
    public void isSuportX5(GRX5InitListener initListener, Activity activity) {
        initListener.onInitFail();
    }

    static class SystemWebView extends WebView implements IWebView {
        SystemWebView(Context context) {
            super(context);
        }
    }
}

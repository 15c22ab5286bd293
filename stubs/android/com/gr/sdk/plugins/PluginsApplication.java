// Stand-in for the application hook that the Gr layer's third-party plugins ship with (named in
// SOLSAVIO_APPLICATION_PROXY_NAME): at application start it starts the plugins that run without an
// Activity (crash reports, OAID, Toutiao channel, web view).
package com.gr.sdk.plugins;

import android.content.Context;
import android.content.res.Configuration;

import com.solsavio.sdk.interfaces.GRApplicationListener;
import com.solsavio.sdk.plugin.SolsavioCrash;
import com.solsavio.sdk.plugin.SolsavioMSAID;
import com.solsavio.sdk.plugin.SolsavioTTChannel;
import com.solsavio.sdk.plugin.SolsavioWebView;

public class PluginsApplication implements GRApplicationListener {
    @Override
    public void onProxyAttachBaseContext(Context base) {
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onProxyCreate() {
        SolsavioCrash.getInstance().init();
        SolsavioCrash.getInstance().initCrashReport();
        SolsavioMSAID.getInstance().init();
        SolsavioTTChannel.getInstance().init();
        SolsavioWebView.getInstance().init();
    }
}

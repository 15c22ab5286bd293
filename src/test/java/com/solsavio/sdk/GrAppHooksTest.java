package com.solsavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.gr.sdk.plugins.IMPlugin;
import com.solsavio.httpUtils.x;
import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.GRApplicationListener;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.plugin.SolsavioMSAID;
import com.solsavio.sdk.plugin.SolsavioTTChannel;
import com.solsavio.sdk.service.LoginService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import testsupport.Wait;

/** The Application hooks the app's Application chain calls: grOnAppAttachBaseContext, grOnAppCreate, grOnAppConfigurationChanged. */
@RunWith(RobolectricTestRunner.class)
public class GrAppHooksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final GrAPI api = GrAPI.getInstance();

    /** An application proxy named in the meta-data. */
    public static class Probe implements GRApplicationListener {
        static final List<String> calls = new ArrayList<>();

        public void onProxyAttachBaseContext(Context base) {
            calls.add("attach");
        }

        public void onProxyConfigurationChanged(Configuration newConfig) {
            calls.add("configuration");
        }

        public void onProxyCreate() {
            calls.add("create");
        }
    }

    /** Params, domains and plugins loaded, the HTTP library started: a Gr service call reaches the Gr stand-in. */
    @Test
    public void hooksLoadTheConfigurationAndStartTheProxiesAndTheHttpLibrary() {
        // the app's own start already ran the configured proxy, which starts the Activity-less plugins
        assertTrue(SolsavioTTChannel.getInstance().isSupport("getChannel"));
        assertTrue(SolsavioMSAID.getInstance().isSupport("isSupported"));
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // names are comma separated, empty ones skipped, ".X" is short for com.gr.sdk.X, a missing class is left out
        metaData.putString("SOLSAVIO_APPLICATION_PROXY_NAME", ",.NoSuchProxy," + Probe.class.getName());
        metaData.putString("TGRGame_Application", Probe.class.getName());
        Probe.calls.clear();
        api.grOnAppAttachBaseContext(app, app.getBaseContext());
        api.grOnAppCreate(app);
        api.grOnAppConfigurationChanged(app, new Configuration());
        assertEquals(List.of("attach", "attach", "create", "create", "configuration", "configuration"), Probe.calls);

        assertEquals(1001, GrSDK.getInstance().getAppID());
        assertEquals("https://gr.sdk.example/pay", GrSDK.getInstance().getDomainPay());
        assertTrue(GrPluginFactory.getInstance().initPluginWithoutActivity(10) instanceof IMPlugin);
        assertEquals(app, x.app());
        StubServer.start();
        String[] platform = new String[1];
        LoginService.getInstance().getLoginPlatform(Robolectric.buildActivity(Activity.class).get(), 0, new HttpCallBack() {
            public void onResponse(int requestCode, Object result) {
                platform[0] = (String) result;
            }

            public void onFailure(int requestCode, String msg) {
                platform[0] = msg;
            }
        });
        Wait.until(() -> platform[0] != null);
        assertEquals("0", platform[0]);
    }

    /** Backup domains switched on more than 72 hours before the start are switched off at attach. */
    @Test
    public void backupDomainsExpireAtAttach() {
        GrSDK sdk = GrSDK.getInstance();
        sdk.setBackup(true);
        api.grOnAppAttachBaseContext(app, app.getBaseContext());
        assertTrue(sdk.getBackup());
        sdk.setSolsavioBackupLastTime(System.currentTimeMillis() - 73 * 3600 * 1000L);
        api.grOnAppAttachBaseContext(app, app.getBaseContext());
        assertFalse(sdk.getBackup());
    }
}

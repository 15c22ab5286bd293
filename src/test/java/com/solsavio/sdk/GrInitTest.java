package com.solsavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.GrGame.logged;

import android.app.Activity;

import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.solsavio.sdk.plugin.SolsavioDownload;
import com.solsavio.sdk.plugin.SolsavioIM;
import com.solsavio.sdk.plugin.SolsavioShare;
import com.solsavio.sdk.plugin.SolsavioUser;
import com.yx.gamesdk.dialog.CommomWebViewDialog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.GrBackend;
import testsupport.GrGame;
import testsupport.Wait;
import testsupport.YxSession;

/** grInitSDK: the Gr stand-in answers platform "0", so the layer loads its plugins, which start ZT and YX. */
@RunWith(RobolectricTestRunner.class)
public class GrInitTest {
    @Test
    public void initLoadsThePluginsStartsZtAndYxAndReportsSuccess() {
        GrGame game = GrGame.open().init();
        assertEquals(List.of(0), game.inits);
        assertEquals(List.of(33), game.userPlugins);
        Wait.until(() -> GrBackend.behaviours().stream().anyMatch(b -> b.endsWith(":1")));
        // ZT: a session from its back end, its init result back in BelnemexSDK
        Wait.until(() -> ZtConnectSDK.getInstance().getSessionid() != null && logged("GAO_RE", "init success"));
        // YX: once the player agrees to its privacy notice it reports init to the ZT plugin
        YxSession.click(YxSession.shown(game.activity, CommomWebViewDialog.class).getView(), "yx_tv_webdialog_right");
        Wait.until(() -> logged("belnemex", "yx init sdk success "));
        // the plugins loaded on the way: user (SDKUser), share, download, IM (started), analytics
        assertTrue(SolsavioUser.getInstance().isSupport("exit"));
        assertTrue(SolsavioShare.getInstance().isSupport("share"));
        assertTrue(SolsavioDownload.getInstance().isSupport("download"));
        assertTrue(SolsavioIM.getInstance().isSupported());
        assertFalse(logged("GrAnalytics", "page start Activity"));
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(logged("GrAnalytics", "page start Activity"));
    }
}

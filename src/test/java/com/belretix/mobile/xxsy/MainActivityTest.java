/*
 * Starts MainActivity directly, without the launcher, with storage write permission and mounted
 * external storage. It then checks the resource cache the game page drives through the bridge:
 * cache_setup for a resource list and res_update for single files. Both are served by CdnBackend
 * and answered under their SendKey. UpdateProxy holds its state in static fields, which startApp
 * resets before each activity is built. Tests then read and change those fields directly.
 */
package com.belretix.mobile.xxsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.webkit.WebView;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.CdnBackend;
import stubserver.StubServer;
import testsupport.GamePage;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GamePage.class)
public class MainActivityTest {
    private WebView webView;
    private GameSdkUtils bridge;

    @Before
    public void startApp() {
        StubServer.start();
        GamePage.received.clear();
        // Reset so every test starts with setup not done, caching allowed and no failed writes
        // counted.
        UpdateProxy.setuped = false;
        UpdateProxy.canCache = true;
        UpdateProxy.errorCount = 0;
        Application app = RuntimeEnvironment.getApplication();
        // The permission and the mounted state let the activity create UpdateProxy.cacheDir, which
        // startsAndLoadsTheGamePage checks.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = GamePage.webView(activity);
        bridge = (GameSdkUtils) shadowOf(webView).getJavascriptInterface(GameSdkUtils.JS_NAME);
    }

    @Test
    public void startsAndLoadsTheGamePage() {
        assertEquals(ComConst.GAME_PATH, shadowOf(webView).getLastLoadedUrl());
        assertTrue(UpdateProxy.cacheDir.isDirectory());
    }

    @Test
    public void cacheSetupDownloadsTheListOnceThenAnswersFromTheCache() throws Exception {
        CdnBackend.put("resource/list_v1.json", "{\"a\":1}".getBytes(StandardCharsets.UTF_8));
        File cached = new File(UpdateProxy.rootPath + "resource/list_v1.json");
        // Deleting a cached copy from an earlier run means the first call has to download the
        // list.
        cached.delete();
        bridge.callNative(SendKey.cache_setup, "{\"filename\":\"list_v1.json\"}");
        assertTrue(GamePage.next(SendKey.cache_setup).contains("{\"r\":1}"));
        assertTrue(cached.isFile());

        // With the CDN copy gone and setuped cleared, a second {"r":1} can only come from the file
        // cached by the first call.
        new File(CdnBackend.root(), "resource/list_v1.json").delete();
        UpdateProxy.setuped = false;
        bridge.callNative(SendKey.cache_setup, "{\"filename\":\"list_v1.json\"}");
        assertTrue(GamePage.next(SendKey.cache_setup).contains("{\"r\":1}"));
    }

    @Test
    public void resUpdateCachesOneFileAndReportsAMissingOne() throws Exception {
        CdnBackend.put("assets/hero.png", new byte[]{1, 2, 3});
        // An absolute URL under HOST_PATH; the answer carries the path with its slash escaped by
        // the JSON writer, hence "assets\/hero.png".
        bridge.callNative(SendKey.res_update, "{\"url\":\"" + ComConst.HOST_PATH + "assets/hero.png\"}");
        String answer = GamePage.next(SendKey.res_update);
        assertTrue(answer, answer.contains("assets\\/hero.png") && answer.contains("\"r\":1"));
        assertEquals(3, new File(UpdateProxy.rootPath + "assets/hero.png").length());

        // A file the CDN does not have answers "r":0 and writes nothing.
        bridge.callNative(SendKey.res_update, "{\"url\":\"assets/missing.png\"}");
        assertTrue(GamePage.next(SendKey.res_update).contains("\"r\":0"));
    }

    @Test
    public void fiveFailedWritesSwitchToDownloadMode() throws Exception {
        CdnBackend.put("assets/a.png", new byte[]{1});
        // A root under /dev/null cannot be created as a directory, so every write fails.
        UpdateProxy.rootPath = "/dev/null/cache/";
        // Failures one to four each answer res_update with "r":0 and leave canCache true. The
        // fifth sends cache_change {"r":0} instead and turns caching off.
        for (int i = 0; i < 4; i++) {
            bridge.callNative(SendKey.res_update, "{\"url\":\"assets/a.png\"}");
            assertTrue(GamePage.next(SendKey.res_update).contains("\"r\":0"));
        }
        assertTrue(UpdateProxy.canCache);
        bridge.callNative(SendKey.res_update, "{\"url\":\"assets/a.png\"}");
        assertTrue(GamePage.next(SendKey.cache_change).contains("{\"r\":0}"));
        assertFalse(UpdateProxy.canCache);
    }
}

package com.belretix.mobile.xxsy;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import java.nio.charset.StandardCharsets;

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

/**
 * The app's start (README): the stand-in servers come up, Android creates the Application and
 * MainActivity, and the game page's part is played through the bridge, printing what the page gets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GamePage.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        StubServer.start();
        CdnBackend.put("resource/default.res.json", "{\"groups\":[]}".getBytes(StandardCharsets.UTF_8));
        CdnBackend.put("resource/assets/bg.jpg", new byte[]{1, 2, 3});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameSdkUtils page = new GameSdkUtils();
        System.out.println("started " + activity.getClass().getName() + ", page " + ComConst.GAME_PATH);

        page.callNative(SendKey.cache_setup, "{\"filename\":\"default.res.json\"}");
        System.out.println("page got: " + GamePage.next(SendKey.cache_setup));
        page.callNative(SendKey.res_update, "{\"url\":\"" + ComConst.HOST_PATH + "resource/assets/bg.jpg\"}");
        System.out.println("page got: " + GamePage.next(SendKey.res_update));
    }
}

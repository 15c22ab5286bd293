package com.belretix.mobile.xxsy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.CdnBackend;
import testsupport.GamePage;

/**
 * The app's start (README): the stand-in servers come up, Android creates the Application chain and
 * the launcher, the player consents and MainActivity starts; the game page's part is played through the
 * bridge, printing what the page gets: the resource cache, then the SDK's init, login, an order left
 * unpaid (billing answers unpaid: sdk_pay -995) and a role report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GamePage.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CdnBackend.put("resource/default.res.json", "{\"groups\":[]}".getBytes(StandardCharsets.UTF_8));
        CdnBackend.put("resource/assets/bg.jpg", new byte[]{1, 2, 3});
        GamePlayer player = new GamePlayer();
        System.out.println("started " + player.activity.getApplication().getClass().getName() + ", launcher "
                + player.launcher.getClass().getName() + " and " + player.activity.getClass().getName() + ", page " + shadowOf(GamePage.webView(player.activity)).getLastLoadedUrl());

        player.page.callNative(SendKey.cache_setup, "{\"filename\":\"default.res.json\"}");
        GamePlayer.answer(SendKey.cache_setup);
        player.page.callNative(SendKey.res_update, "{\"url\":\"" + ComConst.HOST_PATH + "resource/assets/bg.jpg\"}");
        GamePlayer.answer(SendKey.res_update);
        player.login();
        player.pay(6, false);
        player.page.callNative(SendKey.sdk_report, GamePlayer.report(2, "r1", 100));
    }
}

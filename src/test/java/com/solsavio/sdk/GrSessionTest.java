/*
 * Follows a signed-in session from GrAPI down to the ZT and YX layers: role data, activity
 * lifecycle calls, logout, then exit. Each stage is checked where it lands, on GrBackend, on
 * YxBackend reports or in the log tagged "belnemex". The class-level shadow replaces onExit in
 * BelnemexSDK's first inner class, so exit adds to a counter instead of ending the test JVM.
 */
package com.solsavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.GrGame.logged;

import android.content.Intent;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import stubserver.GrBackend;
import stubserver.YxBackend;
import testsupport.GrGame;
import testsupport.Wait;

/** Signed in: role data, the activity lifecycle, logout and exit, each from GrAPI down through ZT to YX. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GrSessionTest.ZtExitCallback.class)
public class GrSessionTest {
    /** BelnemexSDK's ZT callback (its first inner class): its onExit ends the process with System.exit(0), here it counts. */
    @Implements(className = "com.gr.sdk.control.BelnemexSDK$1", isInAndroidSdk = false)
    public static class ZtExitCallback {
        /**
         * Static, because Robolectric calls the shadow method on shadow instances; the test reads
         * the count through the class.
         */
        static int exits;

        @Implementation
        protected void onExit() {
            exits++;
        }
    }

    @Test
    public void roleDataLifecycleLogoutAndExitReachZtAndYx() throws Exception {
        GrGame game = GrGame.session();
        GrAPI api = GrAPI.getInstance();
        game.enterGame();
        // Waits for both backends, because the role reaches GrBackend and YX's userinfo.php
        // separately.
        Wait.until(() -> GrBackend.role("r1") != null && !YxBackend.reports("userinfo.php").isEmpty());
        assertEquals(String.valueOf(game.logins.get(0).getUserID()), GrBackend.role("r1").getString("uid"));
        Map<String, String> yx = YxBackend.reports("userinfo.php").get(0);
        assertEquals("r1", yx.get("roleID"));
        assertEquals("12", yx.get("roleLevel"));

        // Cleared so that logged() below matches only the lifecycle calls that follow.
        ShadowLog.clear();
        api.grOnStart();
        api.grOnRestart();
        api.grOnResume();
        api.grOnPause();
        api.grOnStop();
        api.grOnNewIntent(new Intent());
        api.grOnActivityResult(1, 0, null, game.activity);
        // Each lifecycle name must appear under the "belnemex" tag; the name doubles as the
        // failure message.
        for (String call : List.of("onStart", "onRestart", "onResume", "onPause", "onStop", "onNewIntent", "onActivityResult")) {
            assertTrue(call, logged("belnemex", call));
        }

        api.grLogout(game.activity);
        Wait.until(() -> !game.logouts.isEmpty());
        assertEquals(List.of(-981), game.logouts);

        // the user plugin (SDKUser) handles exit: ZT -> YX -> ZT's exit callback in BelnemexSDK
        api.grExit(game.activity);
        // Exit is counted at once, without waiting. The behaviour report ending in ":44" reaches
        // GrBackend later, so it is awaited.
        assertEquals(1, ZtExitCallback.exits);
        Wait.until(() -> GrBackend.behaviours().stream().anyMatch(b -> b.endsWith(":44")));
    }
}

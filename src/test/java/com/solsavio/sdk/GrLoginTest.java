package com.solsavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;

import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.common.GrSDK;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.GrBackend;
import testsupport.GrGame;

/** grLogin: SDKUser -> BelnemexSDK -> ZT -> YX login screen; the ZT token goes to the Gr stand-in for a Gr token. */
@RunWith(RobolectricTestRunner.class)
public class GrLoginTest {
    /** The game logs in before the login platform is known: one platform request, the plugins start once, one login. */
    @Test
    public void loginRightAfterInitCompletesOnce() {
        GrGame game = GrGame.open();
        GrAPI.getInstance().grInitSDK(game.activity, game);
        assertTrue(game.login().isSuc());
        assertEquals(List.of(0), game.inits);
        assertEquals(1, game.logins.size());
    }

    @Test
    public void loginOnTheYxScreenGivesTheGameAVerifiedGrToken() {
        GrTokenBean token = GrGame.started().login();
        assertTrue(token.isSuc());
        assertTrue(GrBackend.isIssued(String.valueOf(token.getUserID()), token.getToken()));
        assertEquals("zt_" + token.getSdkUserID(), token.getUsername());
        assertSame(token, GrSDK.getInstance().getUToken());
        // BelnemexSDK's progress dialog is closed
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }
}

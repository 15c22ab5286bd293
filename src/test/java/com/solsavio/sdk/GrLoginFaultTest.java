package com.solsavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static testsupport.GrGame.logged;

import com.gr.sdk.control.BelnemexSDK;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.plugin.SolsavioUser;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.GrBackend;
import testsupport.GrGame;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class GrLoginFaultTest {
    /**
     * Platform "-1" (unknown): no init result, no plugins; a login asks again and runs once it is "0".
     * Then a third-party token the Gr server refuses (as BelnemexSDK passes it up) reaches the game as a
     * failed token, and the signed-in session stays.
     */
    @Test
    public void loginWaitsForThePlatformAndARefusedTokenFails() {
        GrBackend.setLoginPlatform("-1");
        GrGame game = GrGame.open();
        GrAPI.getInstance().grInitSDK(game.activity, game);
        Wait.until(() -> logged("GrSDK", "getLoginTypeSuccess:-1"));
        assertTrue(game.inits.isEmpty());
        assertFalse(SolsavioUser.getInstance().isSupport("login"));
        GrBackend.setLoginPlatform("0");
        GrTokenBean good = game.login();
        assertTrue(good.isSuc());
        assertEquals(List.of(0), game.inits);

        GrSDK.getInstance().onLoginResult(BelnemexSDK.getThirdToken(game.activity, good.getSdkUserID(), "forged", "3001", "2"), game.activity);
        Wait.until(() -> game.logins.size() == 2);
        GrTokenBean refused = game.logins.get(1);
        assertFalse(refused.isSuc());
        assertEquals("第三方登录验证失败", refused.getMsg());
        assertTrue(ShadowToast.showedToast("第三方登录验证失败"));
        assertSame(good, GrSDK.getInstance().getUToken());
    }
}

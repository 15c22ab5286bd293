package com.solsavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsavio.sdk.bean.GrPayParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.GrBackend;
import stubserver.ZtBackend;
import testsupport.GrGame;
import testsupport.Wait;
import testsupport.YxSession;

/** grPay: Gr order (20), charge platform (21) "0" -> SolsavioPay -> SDKPay -> BelnemexSDK -> ZT order -> YX pay screen. */
@RunWith(RobolectricTestRunner.class)
public class GrPayTest {
    private GrGame game;

    @Before
    public void signIn() {
        game = GrGame.session();
    }

    static GrPayParams order(int price) {
        GrPayParams params = new GrPayParams();
        params.setPrice(price);
        params.setBuyNum(1);
        params.setCoinNum(60);
        params.setProductId("gem60");
        params.setProductName("60元宝");
        params.setProductDesc("60元宝礼包");
        params.setRoleId("r1");
        params.setRoleName("剑客");
        params.setServerId("7");
        params.setServerName("七区");
        params.setExtension("game-order-1");
        return params;
    }

    /** On the YX pay screen the player picks WeChat H5 pay (paying on its page or not); returns the game's result. */
    private int payOnYxScreen(boolean paid) {
        int before = game.pays.size();
        YxSession.payOnPage(game.activity, "yx_ll_wxpay", paid);
        Wait.until(() -> game.pays.size() > before);
        return game.pays.get(before);
    }

    @Test
    public void paidOrderReachesTheGameAsSuccessAndUnpaidAsFailure() {
        GrAPI.getInstance().grPay(game.activity, order(6));
        assertEquals(-962, payOnYxScreen(true));
        String grOrder = GrBackend.lastOrderId();
        assertEquals("6", GrBackend.order(grOrder).get("price"));
        // BelnemexSDK passes the Gr order id down in the ZT order's extension
        assertTrue(ZtBackend.orders().values().stream().anyMatch(o -> grOrder.equals(o.get("extension"))));

        YxSession.pastTapGuard();
        GrAPI.getInstance().grPay(game.activity, order(6));
        assertEquals(-961, payOnYxScreen(false));
        assertEquals(4, GrAPI.GETORDER_STATU);
    }
}

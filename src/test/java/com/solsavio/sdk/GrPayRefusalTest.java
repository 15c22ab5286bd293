/*
 * Checks two pay refusals on a signed-in session: a second grPay while the first is still making
 * its order, and a price over the limit. The ZT order count is read first, so every check counts
 * only orders made here. Closing the YX pay screen ends the first pay before the price check runs.
 */
package com.solsavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.yx.gamesdk.dialog.PayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.GrBackend;
import stubserver.ZtBackend;
import testsupport.GrGame;
import testsupport.Wait;
import testsupport.YxSession;

@RunWith(RobolectricTestRunner.class)
public class GrPayRefusalTest {
    /** While an order is being made a second grPay is refused; a price over 20000 stops after the Gr order. */
    @Test
    public void secondPayWhileOrderingAndOverLimitPriceAreRefused() {
        GrGame game = GrGame.session();
        int ztOrders = ZtBackend.orders().size();
        GrAPI.getInstance().grPay(game.activity, GrPayTest.order(6));
        // Called before the first grPay has finished, so it is refused with a toast and makes no
        // second ZT order.
        GrAPI.getInstance().grPay(game.activity, GrPayTest.order(6));
        assertTrue(ShadowToast.showedToast("订单处理中，请稍后"));
        YxSession.click(YxSession.shown(game.activity, PayDialog.class).getView(), "yx_iv_close_dia");
        assertEquals(ztOrders + 1, ZtBackend.orders().size());
        assertEquals(4, GrAPI.GETORDER_STATU);

        String grOrder = GrBackend.lastOrderId();
        // 20001 is one over the 20000 limit. A new Gr order is still made, which changes
        // lastOrderId, but no ZT order follows and nothing reaches the game.
        GrAPI.getInstance().grPay(game.activity, GrPayTest.order(20001));
        Wait.until(() -> ShadowToast.showedToast("充值金额过大，请重新选择"));
        assertNotEquals(grOrder, GrBackend.lastOrderId());
        assertEquals(ztOrders + 1, ZtBackend.orders().size());
        assertEquals(4, GrAPI.GETORDER_STATU);
        assertTrue(game.pays.isEmpty());
    }
}

/*
 * Drives grPay on the own platform once a role has entered the game. The pay dialog shows the
 * order, a tapped pay row opens an H5 page in GrWebReDialog, and closing that page reports the
 * order's state to the game. Pay apps count as installed only once a test adds them to
 * Robolectric's package manager, so each test decides which apps exist. Server pay options changed
 * by one test are reset in its finally block, so other tests see the defaults.
 */
package com.solsavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.dialog.GrPayDialog;
import com.solsavio.sdk.dialog.GrWebReDialog;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stubserver.GrBackend;
import testsupport.GrGame;
import testsupport.GrOwn;
import testsupport.Wait;

/** grPay on the own platform: Gr order (20), charge platform "1" (21) -> GrPayDialog -> H5 pay (24/25) -> GrWebReDialog -> order state. */
@RunWith(RobolectricTestRunner.class)
public class GrOwnPayTest {
    /**
     * Package names that install adds to the package manager as installed apps.
     */
    private static final String WECHAT = "com.tencent.mm", ALIPAY = "com.eg.android.AlipayGphone";
    private GrGame game;

    @Before
    public void signInAsRole() {
        // Runs before each test: a signed-in session whose role has entered the game, which the
        // dialog then shows as the role name.
        game = GrOwn.session();
        game.enterGame();
    }

    private GrPayDialog pay(int price) {
        GrAPI.getInstance().grPay(game.activity, GrPayTest.order(price));
        return GrOwn.dialog(GrPayDialog.class);
    }

    private static void install(String app) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(app);
    }

    /** Taps the row, then on the pay page closes it (paid there or not); returns the page and the game's result. */
    private int payOnPage(GrPayDialog dialog, int row, String way, boolean paid) {
        // The count before the tap lets the method return the result added by this payment alone,
        // even when earlier pays already reported.
        int before = game.pays.size();
        GrOwn.click(dialog, row);
        GrWebReDialog web = GrOwn.dialog(GrWebReDialog.class);
        assertFalse(dialog.isShowing());
        String order = GrBackend.lastOrderId();
        ShadowWebView page = shadowOf((WebView) GrOwn.find(web, GrR.id.gr_web_view));
        // The page address carries the Gr order just made, and the way matches the tapped row.
        assertEquals("https://gr.sdk.example/pay/h5?orderid=" + order + "&way=" + way, page.getLastLoadedUrl());
        Map<String, String> headers = page.getLastAdditionalHttpHeaders();
        // Only "wx" loads with a Referer. For any other way, a null header map and a map without
        // Referer both compare as null.
        assertEquals("wx".equals(way) ? "https://gr.sdk.example" : null, headers == null ? null : headers.get("Referer"));
        // Marking the order paid before closing makes the close read a paid order; otherwise the
        // order stays unpaid.
        if (paid) {
            GrBackend.markPaid(order);
        }
        GrOwn.click(web, GrR.id.gr_dialog_title_bar_button_right);
        Wait.until(() -> game.pays.size() > before);
        assertFalse(web.isShowing());
        return game.pays.get(before);
    }

    @Test
    public void wechatPaidAndAlipayUnpaidReachTheGame() {
        install(WECHAT);
        install(ALIPAY);
        GrPayDialog dialog = pay(6);
        assertEquals("支付中心", GrOwn.text(dialog, GrR.id.gr_dialog_title_bar));
        assertEquals("xxsy", GrOwn.text(dialog, GrR.id.gr_pay_gamename_solsavio));
        assertEquals("剑客", GrOwn.text(dialog, GrR.id.gr_pay_rolename_solsavio));
        assertEquals("6", GrOwn.text(dialog, GrR.id.gr_pay_paymoney_solsavio));
        assertEquals(View.GONE, GrOwn.find(dialog, GrR.id.gr_pay_solsavio_layout_wechat_discount).getVisibility());
        // A paid WeChat page reports -962 to the game, and an unpaid Alipay page reports -961.
        assertEquals(-962, payOnPage(dialog, GrR.id.gr_pay_solsavio_layout_wechat, "wx", true));
        assertEquals("60元宝", GrBackend.order(GrBackend.lastOrderId()).get("product_name"));
        assertEquals(-961, payOnPage(pay(6), GrR.id.gr_pay_solsavio_layout_alipay, "alipay", false));
        // GETORDER_STATU ends at 4, the same value the other pay tests check after a pay.
        assertEquals(4, GrAPI.GETORDER_STATU);
    }

    /** A pay screen given no pay parameters shows, with both pay rows. */
    @Test
    public void payScreenWithoutParamsShows() {
        // Built directly with null arguments instead of through grPay, so no order exists.
        GrPayDialog dialog = new GrPayDialog(game.activity, null, null);
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, GrOwn.find(dialog, GrR.id.gr_pay_solsavio_layout_alipay).getVisibility());
        assertEquals(View.VISIBLE, GrOwn.find(dialog, GrR.id.gr_pay_solsavio_layout_wechat).getVisibility());
        dialog.dismiss();
    }

    /** The server's discount and hidden row; a missing app; an order the server refuses to pay again. */
    @Test
    public void serverOptionsMissingAppAndRefusedOrder() {
        // With these options the Alipay row is hidden and the WeChat row shows "9折" as its
        // discount.
        GrBackend.setPayOptions("9折", true, false);
        try {
            GrPayDialog dialog = pay(30);
            assertEquals(View.GONE, GrOwn.find(dialog, GrR.id.gr_pay_solsavio_layout_alipay).getVisibility());
            assertEquals(View.VISIBLE, GrOwn.find(dialog, GrR.id.gr_pay_solsavio_layout_wechat).getVisibility());
            assertEquals("9折", GrOwn.text(dialog, GrR.id.gr_pay_solsavio_layout_wechat_discount));
            assertEquals(View.VISIBLE, GrOwn.find(dialog, GrR.id.gr_pay_solsavio_layout_wechat_discount).getVisibility());

            // WeChat is not installed yet, so the tap shows a popup message and opens no pay page.
            GrOwn.click(dialog, GrR.id.gr_pay_solsavio_layout_wechat);
            TextView popup = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(GrR.id.gr_pay_intercept_msg);
            assertEquals("您未安装微信，请安装后重试！", popup.getText().toString());
            assertNull(GrOwn.showing(GrWebReDialog.class));

            install(WECHAT);
            // The order this dialog made is marked paid on the server, so the next tap is refused
            // with a toast and the dialog stays open.
            GrBackend.markPaid(GrBackend.lastOrderId());
            GrOwn.click(dialog, GrR.id.gr_pay_solsavio_layout_wechat);
            Wait.toast("订单已支付");
            assertTrue(dialog.isShowing());
            assertNull(GrOwn.showing(GrWebReDialog.class));
        } finally {
            // Restores empty options even if an assertion above fails.
            GrBackend.setPayOptions("", false, false);
        }
    }
}

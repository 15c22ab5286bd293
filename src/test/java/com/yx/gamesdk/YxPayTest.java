/*
 * Drives the YX payment flow under Robolectric. Each test starts from a reset YxBackend and a
 * signed-in YxSession, calls API.pay the way a game would, and taps the PayDialog that opens. The
 * helpers chain in order: pay opens the dialog, payPage or result taps a pay way, openPayApp plays
 * the WebReActivity pay page, and back returns from that page so the dialog queries the order.
 * Outcomes are read from session.payResult, which pay resets to -1 before each call. The codes
 * asserted are 10 for paid, 11 for failed and 33 for cancelled, matching the PayResultEvent table
 * further down. Backend settings such as markPaid, setAliPayWay and setRealNameRule decide which
 * branch each test reaches.
 */
package com.yx.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.YxSession.click;
import static testsupport.YxSession.find;
import static testsupport.YxSession.gone;
import static testsupport.YxSession.shown;
import static testsupport.YxSession.text;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.yx.gamesdk.activity.WebReActivity;
import com.yx.gamesdk.dialog.PayDialog;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gather.PayParams;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.YxBackend;
import testsupport.Wait;
import testsupport.YxSession;

/** YX pay: the signed-in game calls API.pay; PayDialog offers H5 WeChat, Alipay and WeChat QR. */
@RunWith(RobolectricTestRunner.class)
public class YxPayTest {
    /**
     * Created fresh for each test; its activity hosts every dialog, and its payResult field
     * receives the game's pay callback.
     */
    private YxSession session;

    @Before
    public void signIn() {
        // Reset before signing in, so orders, accounts and pay settings left by an earlier test
        // cannot change which branch this one takes.
        YxBackend.reset();
        session = YxSession.signedIn();
    }

    /**
     * Builds a complete order in which only the price varies; the server, role and product values
     * feed the dialog's labels, e.g. server name 七区 is shown as 【七区】- .
     */
    private static PayParams order(int price) {
        PayParams p = new PayParams();
        p.setPrice(price);
        p.setServerId("7");
        p.setServerName("七区");
        p.setRoleId("r1");
        p.setRoleName("剑客");
        p.setProductId("gem60");
        p.setProductName("60元宝");
        p.setProductDesc("60元宝礼包");
        p.setExtension("game-order-1");
        return p;
    }

    /** API.pay as the game calls it; the dialog once it is open. */
    private View pay(PayParams params) {
        YxSession.pastTapGuard();
        // -1 marks that no result has arrived yet; the helpers wait for it to change, so without
        // this reset a result left over from an earlier call would end the wait at once.
        session.payResult = -1;
        API.getInstance().pay(session.activity, params);
        return shown(session.activity, PayDialog.class).getView();
    }

    /** Taps a pay way; returns the pay page request PayDialog starts for its result. */
    private Intent payPage(View dialog, String way) {
        YxSession.pastTapGuard();
        click(dialog, way);
        // The pay page starts asynchronously after the order request, so the test polls with peek,
        // which leaves the intent queued, and then takes it with get, which removes it so that
        // later checks of the queue see only new starts.
        Wait.until(() -> shadowOf(session.activity).peekNextStartedActivityForResult() != null);
        return shadowOf(session.activity).getNextStartedActivityForResult().intent;
    }

    /** Taps a pay way and waits for the game's pay result. */
    private int result(View dialog, String way) {
        YxSession.pastTapGuard();
        click(dialog, way);
        Wait.until(() -> session.payResult != -1);
        return session.payResult;
    }

    /** WebReActivity on the pay page: the page's link to the pay app is handed to the app and the page closes. */
    private void openPayApp(Intent page, String link) {
        WebReActivity web = Robolectric.buildActivity(WebReActivity.class, page).setup().get();
        WebView wv = find(web.getWindow().getDecorView(), "yx_web_recharge");
        assertEquals(page.getStringExtra("pay_url"), shadowOf(wv).getLastLoadedUrl());
        // The pay_url itself must stay in the WebView (false), while the pay-app link is
        // intercepted (true) and handed on as an ACTION_VIEW intent carrying the same data.
        assertFalse(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, page.getStringExtra("pay_url")));
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, link));
        Intent app = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals(link, app.getDataString());
        assertTrue(web.isFinishing());
    }

    /** The player comes back from the pay page; PayDialog asks Payquery 1 s later. */
    private int back(Intent page) {
        // The pay page returns RESULT_CANCELED with no data whether or not the player paid; the
        // outcome comes from the backend query, which is why markPaid beforehand gives 10 and an
        // unpaid order gives 11.
        shadowOf(session.activity).receiveResult(page, Activity.RESULT_CANCELED, null);
        Wait.until(() -> session.payResult != -1);
        return session.payResult;
    }

    @Test
    public void payDialogShowsTheOrderAndCloseCancels() {
        View dialog = pay(order(6));
        assertEquals("金额：6元", text(dialog, "yx_tv_price"));
        assertEquals("【七区】- ", text(dialog, "yx_tv_service_name"));
        assertEquals("剑客", text(dialog, "yx_tv_game_name"));
        assertEquals("60元宝礼包", text(dialog, "yx_tv_game_hint"));
        click(dialog, "yx_iv_close_dia");
        assertTrue(gone(session.activity, PayDialog.class));
        assertEquals(33, session.payResult);
    }

    @Test
    public void zeroPriceOpensNothingAndBackCancels() {
        YxSession.pastTapGuard();
        // A zero-price order is ignored; the count below finds exactly one PayDialog, which is the
        // one opened by the 6-yuan order that follows.
        API.getInstance().pay(session.activity, order(0));
        View dialog = pay(order(6));
        assertEquals("金额：6元", text(dialog, "yx_tv_price"));
        int open = 0;
        for (Fragment f : session.activity.getFragmentManager().getFragments()) {
            open += f instanceof PayDialog ? 1 : 0;
        }
        assertEquals(1, open);

        // Pressing back on the dialog's window cancels it the same way the close button does,
        // giving 33.
        shown(session.activity, PayDialog.class).getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(gone(session.activity, PayDialog.class));
        assertEquals(33, session.payResult);
    }

    @Test
    public void wechatH5PaysOnThePayPageAndIsQueriedOnReturn() {
        PayParams params = order(6);
        Intent page = payPage(pay(params), "yx_ll_wxpay");
        String oi = YxBackend.lastOrderId();
        // API.pay writes the order id created by the backend into the caller's PayParams.
        assertEquals(oi, params.getOrderID());
        // The bg extra is wei after the WeChat button and zfb after the Alipay button.
        assertEquals("wei", page.getStringExtra("bg"));
        // The URL is passed as the assertion message, so a failure shows it; the URL must end with
        // this order's id.
        assertTrue(page.getStringExtra("pay_url"), page.getStringExtra("pay_url").endsWith("oi=" + oi));
        openPayApp(page, "weixin://wap/pay?oi=" + oi);
        assertTrue(YxBackend.markPaid(oi));
        assertEquals(10, back(page));
        assertTrue(gone(session.activity, PayDialog.class));
    }

    @Test
    public void aPayAppThatIsNotInstalledClosesThePayPageUnpaid() {
        Intent page = payPage(pay(order(6)), "yx_ll_wxpay");
        // With activity checking on, Robolectric's startActivity throws ActivityNotFoundException
        // for an intent that nothing handles, so the WeChat link here has no app to open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebReActivity web = Robolectric.buildActivity(WebReActivity.class, page).setup().get();
        WebView wv = find(web.getWindow().getDecorView(), "yx_web_recharge");
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "weixin://wap/pay?oi=" + YxBackend.lastOrderId()));
        // The page finishes even though the launch failed, and the return then reports 11.
        assertTrue(web.isFinishing());
        assertEquals(11, back(page));
    }

    @Test
    public void webPayFailsWhenUnpaidOrWhenTheServerRefusesTheOrder() throws Exception {
        Intent page = payPage(pay(order(6)), "yx_ll_wxpay");
        assertEquals(11, back(page));
        assertTrue(gone(session.activity, PayDialog.class));

        // the player signs in elsewhere: this session's order is refused, no pay page opens
        new OkHttpClient().newCall(new Request.Builder().url("https://app.sdk.example/sdk/index.php").post(new FormBody.Builder()
                .add("do", "login").add("uname", "player01").add("pwd", "secret01").build()).build()).execute().close();
        assertEquals(11, result(pay(order(6)), "yx_ll_wxpay"));
        assertTrue(gone(session.activity, PayDialog.class));
        // No pay page was queued, because the order request failed before one could start.
        assertNull(shadowOf(session.activity).getNextStartedActivityForResult());
    }

    @Test
    public void alipayGoesToTheH5PageOrToTheAlipayApp() {
        // Registering a package under the Alipay name is enough to reach the H5 route; without it
        // the button only shows a toast, as alipayH5NeedsTheAlipayApp shows.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(session.activity.getPackageManager()).installPackage(alipay);
        PayParams params = order(6);
        Intent page = payPage(pay(params), "yx_ll_zfbpay");
        assertEquals("zfb", page.getStringExtra("bg"));
        assertTrue(page.getStringExtra("pay_url").endsWith("oi=" + params.getOrderID()));
        openPayApp(page, "alipays://platformapi/startapp?oi=" + params.getOrderID());
        assertEquals(11, back(page));

        // With the ali_sdk pay way the same tap gives a direct result of 33 and the dialog closes.
        YxBackend.setAliPayWay("ali_sdk");
        assertEquals(33, result(pay(order(6)), "yx_ll_zfbpay"));
        assertTrue(gone(session.activity, PayDialog.class));
    }

    @Test
    public void alipayH5NeedsTheAlipayApp() {
        View dialog = pay(order(6));
        YxSession.pastTapGuard();
        click(dialog, "yx_ll_zfbpay");
        // The not-installed toast appears, the dialog stays open, no order reaches the backend and
        // no result is sent.
        Wait.toast("您的手机没有安装支付宝");
        assertFalse(gone(session.activity, PayDialog.class));
        assertNull(YxBackend.lastOrderId());
        assertEquals(-1, session.payResult);
    }

    /** Taps QR pay and returns the shown QR image view. */
    private ImageView qr(View dialog) {
        YxSession.pastTapGuard();
        click(dialog, "yx_ll_wx_ewm");
        ImageView qr = find(dialog, "yx_iv_ewm");
        // The image view exists at once but becomes visible only after the QR image arrives, hence
        // the wait.
        Wait.until(() -> qr.getVisibility() == View.VISIBLE);
        return qr;
    }

    @Test
    public void wechatQrIsShownAndPolledUntilPaid() {
        View dialog = pay(order(6));
        ImageView qr = qr(dialog);
        assertEquals(88, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        assertEquals("请用微信扫码支付", text(dialog, "yx_tv_pay_select"));
        // While the QR is shown the list of pay ways is hidden and the prompt asks the player to
        // scan with WeChat.
        assertEquals(View.GONE, find(dialog, "yx_ll_pay_type").getVisibility());
        // No tap follows: the dialog's own polling finds the paid order and reports 10.
        assertTrue(YxBackend.markPaid(YxBackend.lastOrderId()));
        Wait.until(() -> session.payResult != -1);
        assertEquals(10, session.payResult);
        assertTrue(gone(session.activity, PayDialog.class));
    }

    @Test
    public void unpaidQrIsPolledOnUntilItExpires() throws Exception {
        View dialog = pay(order(6));
        qr(dialog);
        // 58 of the 60 polls (3 s apart) have passed unpaid: the next one keeps polling, the last expires
        PayDialog payDialog = shown(session.activity, PayDialog.class);
        // Reflection on the private poll counter ties this test to the field name ewmCnt; if the
        // field is renamed, getDeclaredField throws NoSuchFieldException.
        Field polls = PayDialog.class.getDeclaredField("ewmCnt");
        polls.setAccessible(true);
        polls.setInt(payDialog, 58);
        Wait.until(() -> session.payResult != -1);
        // Expiry reports 11 and resets the counter to 0, and after that the dialog closes.
        assertEquals(11, session.payResult);
        assertEquals(0, polls.getInt(payDialog));
        Wait.until(() -> gone(session.activity, PayDialog.class));
    }

    /** The official channel: results coming back to the game activity reach the dialog as PayResultEvent. */
    private void officialPay() {
        // This is a static global field, so once set it stays 1 for the rest of the test.
        BaseInfo.gChannelId = "1";
        click(pay(order(6)), "yx_tv_service_name");
    }

    @Test
    public void payResultEventsCloseTheDialogWithTheirToasts() {
        // Each row holds the result extra's key, its value, the expected pay result and the
        // expected toast; both pay_result and resultCode are accepted as keys.
        String[][] cases = {{"pay_result", "success", "10", "支付成功"}, {"resultCode", "fail", "11", "支付失败"}, {"resultCode", "cancel", "33", "支付取消"}};
        for (String[] c : cases) {
            officialPay();
            // Request code 1 with RESULT_OK; only the extras differ from case to case.
            API.getInstance().onActivityResult(session.activity, 1, Activity.RESULT_OK, new Intent().putExtra(c[0], c[1]));
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertEquals(Integer.parseInt(c[2]), session.payResult);
            assertTrue(gone(session.activity, PayDialog.class));
        }
        // a pay page that answers with no result at all: cancelled
        officialPay();
        API.getInstance().onActivityResult(session.activity, 1, Activity.RESULT_OK, new Intent());
        assertEquals(33, session.payResult);
        assertTrue(gone(session.activity, PayDialog.class));
    }

    @Test
    public void officialChannelAsksForRealNameBeforePaying() {
        // signed in again while the stand-in asks for real names: the login's own notice is put off
        YxBackend.setRealNameRule(1);
        YxSession.pastTapGuard();
        session.login("player01", "secret01");
        // Dismissing this notice leaves the account unverified, so the pay call below runs into
        // the real-name rule.
        click(session.view("AuthenticationNoticeDialog"), "yixin_btn_authenticate_dismiss");
        BaseInfo.gChannelId = "1";
        YxSession.pastTapGuard();
        API.getInstance().pay(session.activity, order(6));
        // On the official channel with real names required, pay opens the authentication notice
        // instead of PayDialog.
        View notice = session.view("AuthenticationNoticeDialog");
        assertTrue(gone(session.activity, PayDialog.class));
        RealNameTest.verify(session, notice, RealNameTest.ID_CARD);
        // After verification completes, payment resumes and PayDialog shows the 6-yuan order.
        assertEquals("金额：6元", text(shown(session.activity, PayDialog.class).getView(), "yx_tv_price"));
    }
}

/*
 * Covers the user centre after player01 logs in: its panel, the gift bag, customer service
 * contacts, the red-packet page, notices and the latest-agreement dialog. Each test resets
 * YxBackend, adds the gifts, contacts or notices it needs, and drives the dialogs through
 * YxSession. List rows are read through their adapters, and started intents through the activity's
 * shadow. The red packet needs game data first: enterGame submits a role and server, and without
 * it the red packet only shows a toast. Refusal branches are reached with direct HTTP posts made
 * for a second player, or with a backend reset that forgets the session.
 */
package com.yx.gamesdk.dialog;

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
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.yx.gamesdk.API;
import com.yx.gamesdk.activity.CommonWebActivity;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gather.UserExtraData;
import com.yx.gather.connect.ConnectSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.YxBackend;
import testsupport.Wait;
import testsupport.YxSession;

/** The YX user centre after an account login: the float button's panel and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    /**
     * Base for the notice, contact and page URLs that the tests compare against.
     */
    private static final String SITE = "https://m.gamesite.example/";
    private YxSession session;

    @Before
    public void signIn() {
        YxBackend.reset();
        session = YxSession.start();
        // Registered after the reset and before login, so each test starts logged in with a bound
        // phone.
        YxBackend.addAccount("player01", "secret01", "13800000001");
        session.login("player01", "secret01");
    }

    /**
     * Takes the next started activity off the shadow's queue, or null if none was started; each
     * call uses up one intent.
     */
    private Intent started() {
        return shadowOf(session.activity).getNextStartedActivity();
    }

    /**
     * Data type 3 with a role and a server is the submission the red-packet page relies on; the
     * ids r9 and s1 and the names reappear in that page's URL and text.
     */
    private void enterGame() {
        UserExtraData role = new UserExtraData();
        role.setDataType(3);
        role.setRoleID("r9");
        role.setRoleName("勇者");
        role.setServerID("s1");
        role.setServerName("一区");
        API.getInstance().submitExtendData(session.activity, role);
    }

    /**
     * Builds a fresh row from the adapter on each call instead of reading a child on screen, so
     * assertions see the adapter's current data; clicks on these rows still reach the adapter's
     * listeners.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void floatButtonOpensTheUserCentreWhichOpensItsScreens() {
        enterGame();
        View floatButton = find(FloatView.getInstance().getContentView(), "img_floaindows");
        View center = session.openUserCenter();
        assertEquals("player01", text(center, "yx_tv_user_account"));
        // The float button is hidden while the centre is open and visible again once it closes.
        assertEquals(View.INVISIBLE, floatButton.getVisibility());

        click(center, "yx_tv_account");
        shown(session.activity, AccountDialog.class);
        click(center, "yx_tv_gift_bag");
        shown(session.activity, GiftBagDialog.class);
        click(center, "yx_imgview_hongbao");
        shown(session.activity, HongbaoDialog.class);
        click(center, "yx_tv_customer_service");
        shown(session.activity, ContactCustomerServicesDialog.class);

        click(center, "yx_iv_close_dia");
        assertTrue(gone(session.activity, UserCenterDialog.class));
        assertEquals(View.VISIBLE, floatButton.getVisibility());
    }

    @Test
    public void giftBagListsClaimsAndKeepsTheClaimedCodes() {
        // Remaining counts of 1, 0 and 9 give a claimable row, a sold-out row, and a row used to
        // open the content dialog.
        YxBackend.addGift("新手礼包", "金币x100", 1, "2030-12-31");
        YxBackend.addGift("限量礼包", "钻石x10", 0, "2030-12-31");
        YxBackend.addGift("周礼包", "体力x5", 9, "2030-12-31");
        click(session.openUserCenter(), "yx_tv_gift_bag");
        View bag = shown(session.activity, GiftBagDialog.class).getView();
        ListView gifts = find(bag, "yx_lv_gift_bag");
        Wait.until(() -> gifts.getAdapter().getCount() == 3);
        assertEquals("领取", text(row(gifts, 0), "yx_btn_getgift"));
        // With zero remaining the row shows sold out and its button is disabled.
        assertEquals("已领完", text(row(gifts, 1), "yx_btn_getgift"));
        assertFalse(find(row(gifts, 1), "yx_btn_getgift").isEnabled());

        click(row(gifts, 0), "yx_btn_getgift");
        String code = text(shown(session.activity, GetGiftCodeDialog.class).getView(), "yx_tv_gift_code");
        // The claimed code is kept so the claimed-codes tab and the clipboard can be checked
        // against it.
        assertEquals(12, code.length());
        // claimed and now empty: the row says claimed, not sold out
        Wait.until(() -> "已领取".equals(text(row(gifts, 0), "yx_btn_getgift")));
        assertEquals("剩余量:0", text(row(gifts, 0), "yx_tv_gift_surplus"));
        assertFalse(find(row(gifts, 0), "yx_btn_getgift").isEnabled());

        // An item click on a row, rather than on its button, opens the gift's content.
        gifts.performItemClick(row(gifts, 2), 2, 2);
        View content = shown(session.activity, GiftContentDialog.class).getView();
        assertEquals("周礼包", text(content, "yx_tv_top_title"));
        assertEquals("体力x5", text(content, "yx_tv_gift_content"));

        click(bag, "yx_rb_select_case_number");
        ListView claimed = find(bag, "yx_lv_number_case");
        // Only the gift claimed above appears in the claimed list, with the same code.
        Wait.until(() -> claimed.getAdapter().getCount() == 1);
        assertEquals("新手礼包", text(row(claimed, 0), "yx_tv_gift_name"));
        assertEquals(code, text(row(claimed, 0), "yx_tv_gift_code"));
        claimed.performItemClick(row(claimed, 0), 0, 0);
        click(shown(session.activity, GetGiftCodeDialog.class).getView(), "yx_btn_copy");
        ClipboardManager clip = (ClipboardManager) session.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aGiftTakenMeanwhileByAnotherPlayerIsRefused() throws Exception {
        // addGift returns the gift id, which the backend's claim request takes as hd.
        String hd = YxBackend.addGift("限量礼包", "钻石x10", 1, "2030-12-31");
        YxBackend.addAccount("player02", "secret02", "");
        click(session.openUserCenter(), "yx_tv_gift_bag");
        ListView gifts = find(shown(session.activity, GiftBagDialog.class).getView(), "yx_lv_gift_bag");
        Wait.until(() -> gifts.getAdapter().getCount() == 1);

        // player02 logs in and claims the only code over HTTP while the list still shows it as
        // claimable; the test expects ret 1 from that claim.
        String other = post("do", "login", "uname", "player02", "pwd", "secret02", "type", "1").getString("sessionid");
        assertEquals(1, post("do", "get_gamecode", "phpsessid", other, "hd", hd).getInt("ret"));
        click(row(gifts, 0), "yx_btn_getgift");
        // The stale row's claim is then refused with a sold-out toast, and no code dialog opens.
        Wait.toast("礼包已领完");
        assertTrue(gone(session.activity, GetGiftCodeDialog.class));
    }

    /**
     * Takes names and values alternately; with an odd count pairs[i + 1] throws
     * ArrayIndexOutOfBoundsException. The response is closed by try-with-resources after its body
     * is parsed as JSON.
     */
    private static JSONObject post(String... pairs) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1]);
        }
        Request request = new Request.Builder().url("https://app.sdk.example/sdk/index.php").post(form.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    @Test
    public void customerServiceOffersOnlyTheGivenContactsAndStartsThem() {
        // The arguments feed the QQ group, QQ, phone and online-service entries; the empty group
        // value hides that entry, and waiting for it to hide shows that the contacts have loaded.
        YxBackend.setContacts("", "12345678", "4001234567", SITE + "kf.html");
        click(session.openUserCenter(), "yx_tv_customer_service");
        View kf = shown(session.activity, ContactCustomerServicesDialog.class).getView();
        Wait.until(() -> find(kf, "yx_tv_add_qq_group").getVisibility() == View.GONE);

        click(kf, "yx_tv_call_phone");
        // The phone entry opens the dialer with the given number and does not place a call.
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
        click(kf, "yx_tv_add_qq");
        assertTrue(started().getDataString().startsWith("mqqwpa://im/chat?chat_type=crm&uin=12345678&"));
        click(kf, "yx_tvcontact_online");
        Intent web = started();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, web).setup().get();
        // CommonWebActivity's WebView is the first child of the content view.
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(SITE + "kf.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void contactsTheServerLeavesOutOrCannotGiveAreHidden() {
        // Both an empty string and 0 hide an entry, so only the QQ group remains here.
        YxBackend.setContacts("778899", "0", "", "0");
        View center = session.openUserCenter();
        click(center, "yx_tv_customer_service");
        View kf = shown(session.activity, ContactCustomerServicesDialog.class).getView();
        Wait.until(() -> find(kf, "yx_tv_add_qq").getVisibility() == View.GONE);
        for (String id : new String[]{"yx_tv_call_phone", "yx_tvcontact_online"}) {
            assertEquals(id, View.GONE, find(kf, id).getVisibility());
        }
        click(kf, "yx_tv_add_qq_group");
        assertTrue(started().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        click(kf, "yx_iv_close_dia");

        YxBackend.reset(); // the session is no longer known
        // Contacts are set again, so only the lost session can account for the empty screen that
        // follows.
        YxBackend.setContacts("778899", "12345678", "4001234567", SITE);
        click(center, "yx_tv_customer_service");
        View failed = shown(session.activity, ContactCustomerServicesDialog.class).getView();
        // The login-expired toast appears, and every contact entry stays hidden.
        Wait.toast("登录已失效，请重新登录");
        for (String id : new String[]{"yx_tv_add_qq_group", "yx_tv_add_qq", "yx_tv_call_phone", "yx_tvcontact_online"}) {
            assertEquals(id, View.GONE, find(failed, id).getVisibility());
        }
    }

    @Test
    public void redPacketOpensTheSessionsPageWithTheRoleAndThePageClosesIt() throws Exception {
        View center = session.openUserCenter();
        assertEquals(View.VISIBLE, find(center, "yx_imgview_hongbao").getVisibility());
        click(center, "yx_imgview_hongbao");
        // Before enterGame there is no role, so the tap shows a toast and no dialog opens.
        Wait.toast("请先进入游戏");
        assertTrue(gone(session.activity, HongbaoDialog.class));

        enterGame();
        click(center, "yx_imgview_hongbao");
        WebView web = find(shown(session.activity, HongbaoDialog.class).getView(), "yx_webview_hongbao");
        // the https page holding the session id runs no plain-http script or style
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        String url = shadowOf(web).getLastLoadedUrl();
        Uri uri = Uri.parse(url);
        // The page URL is the session's hdurl followed by query parameters for the user id, role,
        // server and session token.
        assertEquals(BaseInfo.gSessionObj.getHdurl(), url.substring(0, url.indexOf('?')));
        assertEquals(session.user.getThirdUserID(), uri.getQueryParameter("uid"));
        assertEquals("r9", uri.getQueryParameter("role_id"));
        assertEquals("s1", uri.getQueryParameter("server_id"));
        assertEquals(session.user.getToken(), uri.getQueryParameter("sessionid"));
        try (okhttp3.Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Fetching the same URL from the backend returns the page built for this player, role
            // and server.
            assertTrue(page.body().string().contains("player01（勇者，一区）"));
        }

        // once loaded, the page's back button is hooked to the dialog's js interface
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // The hook is added by loading a javascript URL, so it appears as the last loaded URL;
        // calling the jslistener object directly does what the page's button would do.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("window.jslistener.closeDialog()"));
        ((HongbaoDialog.JavascriptInterfaces) shadowOf(web).getJavascriptInterface("jslistener")).closeDialog();
        assertTrue(gone(session.activity, HongbaoDialog.class));
    }

    @Test
    public void noticesShowTheNewestListAllAndMarkReadOnOpening() {
        YxBackend.addNotice("开服公告", SITE + "n/1.html");
        YxBackend.addNotice("维护公告", SITE + "n/2.html");
        // Notices added later are newer, so the second one is the page loaded first.
        new NoticeDialog().show(session.activity.getFragmentManager(), "NoticeDialog");
        View notice = session.view("NoticeDialog");
        WebView web = find(notice, "yx_wv_notice");
        Wait.until(() -> (SITE + "n/2.html").equals(shadowOf(web).getLastLoadedUrl()));
        // a link within the notice stays in it, any other opens a page
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SITE + "n/2.html#b"));
        // The same-page anchor is loaded in the WebView itself.
        assertEquals(SITE + "n/2.html#b", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SITE + "shop.html");
        // Any other URL is passed to a started activity in its url extra.
        assertEquals(SITE + "shop.html", started().getStringExtra("url"));

        ListView list = find(notice, "listView");
        // The list stays hidden until the history tab is chosen, and choosing that tab also hides
        // the WebView.
        assertEquals(View.GONE, list.getVisibility());
        click(notice, "yx_rb_select_history");
        Wait.until(() -> list.getVisibility() == View.VISIBLE && web.getVisibility() == View.GONE);
        Wait.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("维护公告", text(row(list, 0), "yx_tv_title"));
        // Unopened notices are shown in 0xFFFF9A17; opening a row changes only that row to
        // 0xFF616161.
        assertEquals(0xFFFF9A17, ((TextView) find(row(list, 0), "yx_tv_title")).getCurrentTextColor());

        list.performItemClick(row(list, 0), 0, 0);
        assertEquals(SITE + "n/2.html", started().getStringExtra("url"));
        Wait.until(() -> ((TextView) find(row(list, 0), "yx_tv_title")).getCurrentTextColor() == 0xFF616161);
        assertEquals(0xFFFF9A17, ((TextView) find(row(list, 1), "yx_tv_title")).getCurrentTextColor());
    }

    @Test
    public void noticesRestoredWithTheGameStillSwitchTabs() {
        YxBackend.addNotice("开服公告", SITE + "n/1.html");
        // A plain Activity hosts the dialog, so it can be recreated as on a rotation.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        new NoticeDialog().show(game.get().getFragmentManager(), "NoticeDialog");
        shown(game.get(), NoticeDialog.class);
        game.recreate();
        // After recreate, the restored NoticeDialog is looked up again on the new activity
        // instance.
        View notice = shown(game.get(), NoticeDialog.class).getView();
        click(notice, "yx_rb_select_history");
        ListView list = find(notice, "listView");
        Wait.until(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);
        assertEquals("开服公告", text(row(list, 0), "yx_tv_title"));
    }

    @Test
    public void latestAgreementNoticeOpensBothAgreementsAndClosesOnConfirm() {
        // A one-element array lets the anonymous listener record the confirm from inside its
        // method.
        boolean[] confirmed = new boolean[1];
        ZuixinXieyiDialog dialog = new ZuixinXieyiDialog();
        dialog.setOnButtonClickListener(new ZuixinXieyiDialog.OnButtonClickListener() {
            public void onLeftButtonClick() {
            }

            public void onRightButtonClick() {
                confirmed[0] = true;
            }
        });
        dialog.show(session.activity.getFragmentManager(), "ZuixinXieyiDialog");
        View view = session.view("ZuixinXieyiDialog");
        click(view, "yx_tv_yonghuxieyi");
        assertEquals("https://app.agreement.example/yonghu.html", started().getStringExtra("url"));
        click(view, "yx_tv_yinsixieyi");
        String privacy = started().getStringExtra("url");
        // The privacy link matches the ysurl from ConnectSDK's police-check data.
        assertEquals(ConnectSDK.getInstance().getPoliceCheck().getYsurl(), privacy);
        assertTrue(privacy.endsWith("xieyi.php?t=ys"));
        assertFalse(confirmed[0]);

        click(view, "yx_tv_dialog_right");
        // Only the right button reports a confirm; it closes the dialog and starts no page, so
        // started() returns null.
        assertTrue(confirmed[0]);
        assertTrue(gone(session.activity, ZuixinXieyiDialog.class));
        assertNull(started());
    }
}

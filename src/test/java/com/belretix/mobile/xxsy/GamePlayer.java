package com.belretix.mobile.xxsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.widget.CheckBox;

import com.yx.gamesdk.activity.WebReActivity;
import com.yx.gamesdk.dialog.LoginDialog;
import com.yx.gamesdk.dialog.PayDialog;
import com.yx.gamesdk.utils.Constants;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;
import stubserver.YxBackend;
import testsupport.GamePage;
import testsupport.Wait;
import testsupport.YxSession;

/** The game page and the player: the page's messages through the bridge, the player's taps on the SDK screens. */
public final class GamePlayer {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final GameSdkUtils page;

    /** Stand-in servers up, the app started as Android starts it, the page's SDK init answered. */
    public GamePlayer() throws Exception {
        StubServer.start();
        GamePage.received.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        page = (GameSdkUtils) shadowOf(GamePage.webView(activity)).getJavascriptInterface(GameSdkUtils.JS_NAME);
        page.callNative(SendKey.sdk_init, "{}");
        assertEquals(0, answer(SendKey.sdk_init).getInt("code"));
    }

    /** The next answer the page gets under this key. */
    public static JSONObject answer(String key) throws Exception {
        String script = GamePage.next(key);
        System.out.println("page got: " + script);
        return new JSONObject(script.substring(script.indexOf(',') + 1, script.length() - 1));
    }

    public <T extends Fragment> T shown(Class<T> type) {
        Object[] found = new Object[1];
        Wait.until(() -> {
            activity.getFragmentManager().executePendingTransactions();
            for (Fragment f : activity.getFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isAdded() && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** The page asks for a login; on the YX login screen the player registers a quick account. */
    public JSONObject login() throws Exception {
        page.callNative(SendKey.sdk_login, "{\"isNormal\":true}");
        LoginDialog dialog = shown(LoginDialog.class);
        YxSession.click(dialog.getView(), "yx_tv_registeraccount");
        ((CheckBox) YxSession.find(dialog.getView(), "yx_cb_accept_agreement")).setChecked(true);
        YxSession.click(dialog.getView(), "yx_btn_register");
        return answer(SendKey.sdk_login);
    }

    public static String order(int amount) {
        return "{\"areaId\":\"7\",\"areaName\":\"七区\",\"roleId\":\"r1\",\"roleName\":\"剑客\",\"roleLevel\":12,\"vipGrade\":\"1\","
                + "\"productId\":\"gem60\",\"productName\":\"60元宝\",\"productDescribe\":\"60元宝礼包\",\"gameOrderNo\":\"g-1\","
                + "\"amount\":" + amount + ",\"extension\":\"x\",\"timestamp\":1700000000,\"sign\":\"s\"}";
    }

    /** The page pays; on the YX pay screen the player picks WeChat H5 and comes back from the pay page. */
    public JSONObject pay(int amount, boolean paid) throws Exception {
        YxSession.pastTapGuard();
        page.callNative(SendKey.sdk_pay, order(amount));
        PayDialog dialog = shown(PayDialog.class);
        YxSession.pastTapGuard();
        YxSession.click(dialog.getView(), "yx_ll_wxpay");
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult[] pageIntent = new ShadowActivity.IntentForResult[1];
        Wait.until(() -> (pageIntent[0] = shadow.getNextStartedActivityForResult()) != null);
        assertEquals(WebReActivity.class.getName(), pageIntent[0].intent.getComponent().getClassName());
        if (paid) {
            assertTrue(YxBackend.markPaid(YxBackend.lastOrderId()));
        }
        shadow.receiveResult(pageIntent[0].intent, Activity.RESULT_OK, new Intent());
        return answer(SendKey.sdk_pay);
    }

    /** A role as the page reports it. */
    public static String report(int type, String roleId, Integer power) {
        return "{\"type\":" + type + ",\"role\":{\"areaId\":\"7\",\"areaName\":\"七区\",\"roleId\":\"" + roleId
                + "\",\"roleName\":\"剑客\",\"roleLevel\":3,\"vipGrade\":\"0\"" + (power == null ? "" : ",\"rolePower\":" + power) + "}}";
    }
}

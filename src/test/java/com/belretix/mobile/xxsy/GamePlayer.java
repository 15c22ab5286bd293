package com.belretix.mobile.xxsy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.solsavio.sdk.base.GrR;
import com.yx.gamesdk.utils.Constants;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;
import testsupport.GamePage;
import testsupport.YxSession;

/** The game page and the player: the page's messages through the bridge, the player's taps on the SDK screens. */
public final class GamePlayer {
    public final Activity launcher;
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final GameSdkUtils page;

    /**
     * Stand-in servers up, the app started as Android starts it: its launcher activity, consent given where
     * that screen asks, the permissions allowed, then the MainActivity it starts; the page's SDK init answered.
     */
    public GamePlayer() throws Exception {
        StubServer.start();
        GamePage.received.clear();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        if (!launcher.isFinishing()) {
            launcher.findViewById(GrR.id.gr_permission_ok).performClick();
        }
        shadowOf(app).grantPermissions(Constants.PERMISSIONS);
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivityForResult().intent).setup();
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

    /** The page asks for a login; on the YX login screen the player registers a quick account. */
    public JSONObject login() throws Exception {
        page.callNative(SendKey.sdk_login, "{\"isNormal\":true}");
        YxSession.register(activity);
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
        YxSession.payOnPage(activity, "yx_ll_wxpay", paid);
        return answer(SendKey.sdk_pay);
    }

    /** A role as the page reports it. */
    public static String report(int type, String roleId, Integer power) {
        return "{\"type\":" + type + ",\"role\":{\"areaId\":\"7\",\"areaName\":\"七区\",\"roleId\":\"" + roleId
                + "\",\"roleName\":\"剑客\",\"roleLevel\":3,\"vipGrade\":\"0\"" + (power == null ? "" : ",\"rolePower\":" + power) + "}}";
    }
}

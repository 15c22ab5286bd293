/*
 * Bridges a game page in a WebView to the native AbstractSDK from DorratiaOpenSDK. init has to run
 * first: it stores the Activity and WebView in static fields and exposes an instance to JavaScript
 * under JS_NAME. Page calls are moved to the UI thread and routed by key to UpdateProxy or the
 * SDK. SDK callbacks go back under the same key names as JSON objects to window.onNativeMessage.
 */
package com.belretix.mobile.xxsy;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dorratia.cdk.AbstractSDK;
import com.dorratia.cdk.DorratiaCallback;
import com.dorratia.cdk.DorratiaOpenSDK;
import com.dorratia.cdk.LoginParams;
import com.dorratia.cdk.PayOrder;
import com.dorratia.cdk.RoleInfo;
import com.yx.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏页面与原生的桥: 页面调用 callNative(key, json), 原生用 sendToGame 回复
 */
public class GameSdkUtils implements DorratiaCallback {
    public static final String JS_NAME = "GameSdk";
    /**
     * Static, so each init call replaces the Activity and WebView used by every bridge instance.
     */
    private static MainActivity activity;
    private static WebView webView;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(MainActivity act, WebView view) {
        activity = act;
        webView = view;
        // Only methods marked with JavascriptInterface, here callNative, can be called from the
        // page.
        view.addJavascriptInterface(new GameSdkUtils(), JS_NAME);
    }

    @JavascriptInterface
    public void callNative(final String key, final String data) {
        // 页面的调用在 JavaBridge 线程上, SDK 需要 UI 线程
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Malformed JSON only prints a stack trace, and the page gets no reply for that
                // call.
                try {
                    dispatch(key, data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Compares key against each SendKey constant in turn; a key that matches none is ignored and
     * gets no reply.
     */
    private void dispatch(String key, String data) throws JSONException {
        AbstractSDK sdk = DorratiaOpenSDK.getInstance();
        if (SendKey.cache_save.equals(key)) {
            UpdateProxy.saveCacheData(data);
        } else if (SendKey.cache_setup.equals(key)) {
            // cache_setup accepts null data, while the other keys that parse JSON need non-null
            // data.
            UpdateProxy.cacheSetup(data == null ? null : new JSONObject(data));
        } else if (SendKey.res_update.equals(key)) {
            UpdateProxy.updateRes(new JSONObject(data));
        } else if (SendKey.sdk_init.equals(key)) {
            // This instance is passed as the callback, so the SDK's results come back through the
            // overrides below.
            sdk.init(activity, this);
        } else if (SendKey.sdk_login.equals(key)) {
            // isNormal defaults to true when the page leaves it out.
            sdk.login(activity, new JSONObject(data).optBoolean("isNormal", true));
        } else if (SendKey.sdk_pay.equals(key)) {
            sdk.pay(activity, new Gson().fromJson(data, PayOrder.class));
        } else if (SendKey.sdk_report.equals(key)) {
            JSONObject report = new JSONObject(data);
            // Expects data shaped like {"type": n, "role": {...}}. A missing type or role throws
            // JSONException, which callNative catches.
            sdk.report(activity, report.getInt("type"), new Gson().fromJson(report.getJSONObject("role").toString(), RoleInfo.class));
        } else if (SendKey.sdk_logout.equals(key)) {
            sdk.logout(activity);
        } else if (SendKey.sdk_exit.equals(key)) {
            sdk.exit(activity);
        } else if (SendKey.sdk_game_pay.equals(key)) {
            sdk.isGamePay();
        }
    }

    /**
     * 回复游戏页面, 可在任意线程调用
     */
    public static void sendToGame(final String key, final JSONObject data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Messages sent before init has stored a WebView are dropped.
                if (webView != null) {
                    // JSONObject.quote turns key into a quoted JS string literal, and data's text
                    // is already JSON. For a key k and data {"code":0}, the script is
                    // window.onNativeMessage("k",{"code":0}).
                    webView.evaluateJavascript("window.onNativeMessage(" + JSONObject.quote(key) + "," + data + ")", null);
                }
            }
        });
    }

    private static void send(String key, Object... pairs) {
        try {
            JSONObject message = new JSONObject();
            // pairs must hold an even number of items, with names at even indexes. For example,
            // send(k, "code", 0, "msg", "ok") builds {"code":0,"msg":"ok"}, and a null value
            // leaves its name out.
            for (int i = 0; i < pairs.length; i += 2) {
                message.put((String) pairs[i], pairs[i + 1]);
            }
            sendToGame(key, message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInitResult(int code, String msg) {
        send(SendKey.sdk_init, "code", code, "msg", msg);
    }

    @Override
    public void onLoginResult(int code, LoginParams params) {
        if (params == null) {
            // Without login params only the code is sent.
            send(SendKey.sdk_login, "code", code);
        } else {
            send(SendKey.sdk_login, "code", code, "openId", params.getOpenId(), "snOpenId", params.getSnOpenId(),
                    "timestamp", params.getTimestamp(), "sign", params.getSign());
        }
    }

    @Override
    public void onLogout() {
        send(SendKey.sdk_logout);
    }

    @Override
    public void onPayResult(int code, String msg) {
        send(SendKey.sdk_pay, "code", code, "msg", msg);
    }

    @Override
    public void onExit() {
        send(SendKey.sdk_exit);
        // The exit reply is posted to the main handler before finish is called.
        activity.finish();
    }

    @Override
    public void onGamePay(boolean isGamePay) {
        send(SendKey.sdk_game_pay, "isGamePay", isGamePay);
    }
}

package com.belretix.mobile.xxsy;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏页面与原生的桥: 页面调用 callNative(key, json), 原生用 sendToGame 回复
 */
public class GameSdkUtils {
    public static final String JS_NAME = "GameSdk";
    private static WebView webView;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(MainActivity activity, WebView view) {
        webView = view;
        view.addJavascriptInterface(new GameSdkUtils(), JS_NAME);
    }

    @JavascriptInterface
    public void callNative(String key, String data) {
        try {
            if (SendKey.cache_save.equals(key)) {
                UpdateProxy.saveCacheData(data);
            } else if (SendKey.cache_setup.equals(key)) {
                UpdateProxy.cacheSetup(data == null ? null : new JSONObject(data));
            } else if (SendKey.res_update.equals(key)) {
                UpdateProxy.updateRes(new JSONObject(data));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 回复游戏页面, 可在任意线程调用
     */
    public static void sendToGame(final String key, final JSONObject data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.evaluateJavascript("window.onNativeMessage(" + JSONObject.quote(key) + "," + data + ")", null);
                }
            }
        });
    }
}

/*
 * Process-wide hub between the host app, the plugins and the backend. The Application hooks come
 * first: onAppAttachBaseContext loads the packaging config that initPlugin and ZTHttpUtils read,
 * and onAppCreate starts device checking. Once the game's Activity is set, plugins are built by
 * reflection from class names in that config. Results from onResult, onLoginResult and onLogout go
 * to the single registered ZTSDKListener, and Activity lifecycle calls are passed unchanged to the
 * current ZTActivityCallbackAdapter.
 */
package com.belnemex.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.belnemex.game.sdk.utils.ZTHttpUtils;
import com.belnemex.game.sdk.verify.ZTToken;
import com.hardy.safeverify.SafeManager;

import org.json.JSONObject;

/**
 * ZT 核心：持有当前 Activity 与 ZT 配置，按类名加载插件，向后端验证登录，并把结果交给 ZtConnectSDK 注册的监听。
 */
public class ZTSDK {
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile ZTSDK instance;
    private Application application;
    /**
     * Set by ZtConnectSDK.initSDK and passed as the only constructor argument of each plugin, so
     * it has to be set before initPlugin runs.
     */
    private Activity context;
    private ZTSDKParams developInfo;
    /**
     * Only one listener is held, and a later setSDKListener replaces it. onResult, the login
     * callback and onLogout all call it, so it has to be registered before any of them runs.
     */
    private ZTSDKListener listener;
    // 默认是空实现，插件用 setActivityCallback 换成自己的
    private ZTActivityCallbackAdapter activityCallback = new ZTActivityCallbackAdapter();

    private ZTSDK() {
    }

    public static ZTSDK getInstance() {
        if (null == instance) {
            synchronized (ZTSDK.class) {
                if (null == instance) {
                    instance = new ZTSDK();
                }
            }
        }
        return instance;
    }

    /**
     * 获取当前打开的activity
     */
    public Activity getContext() {
        return context;
    }

    public void setMainContext(Activity context) {
        this.context = context;
    }

    public ZTSDKParams getSDKParams() {
        return developInfo;
    }

    public void setSDKListener(ZTSDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(ZTActivityCallbackAdapter activityCallback) {
        this.activityCallback = activityCallback;
    }

    /**
     * 以当前 Activity 构造配置 key 所指的插件类；失败时记日志并返回 null。
     */
    public Object initPlugin(String key) {
        try {
            // A plugin class needs a public constructor taking an Activity. A missing config key,
            // an unknown class, no such constructor, or a constructor that throws all end in the
            // catch below.
            return Class.forName(developInfo.getString(key)).getConstructor(Activity.class).newInstance(context);
        } catch (Exception e) {
            Log.e("belnemex", "initPlugin " + key + " error:" + e);
            return null;
        }
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        Log.i("belnemex", "onAppAttachBaseContext");
        // Each call builds a fresh ZTSDKParams from base's assets and replaces any config loaded
        // earlier.
        developInfo = new ZTSDKParams(base);
    }

    public void onAppCreate(Application application) {
        // ZTApplication.onCreate 与 ZtAPI.ztOnAppCreate 都会走到这里，设备检测只启动一次
        if (this.application == application) {
            return;
        }
        this.application = application;
        // The cast requires the Application passed in to be a ZTApplication; any other Application
        // type throws ClassCastException here.
        SafeManager.env(application, new SafeVerifyCallback((ZTApplication) application));
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        // ZT 没有 Application 代理要通知，只记日志
        Log.i("belnemex", "onAppConfigurationChanged: " + newConfig);
    }

    /**
     * 通用结果：1 初始化成功，2 初始化失败，34 退出
     */
    public void onResult(int code, String msg) {
        Log.i("belnemex", "onResult " + code + ": " + msg);
        // ZtConnectSDK's listener maps only codes 1, 2 and 34 and just logs any other code.
        listener.onResult(code, msg);
    }

    /**
     * 用户插件登录成功后交来登录参数（JSON），到 ZT 后端验证后回调 onAuthResult。
     */
    public void onLoginResult(String loginJson, Activity activity) {
        // The login JSON is posted as given. A network failure or a non-JSON reply arrives as a
        // null answer, which ZTToken turns into an unsuccessful token, so onAuthResult still hears
        // about it.
        ZTHttpUtils.post("/user/verify", loginJson, new ZTHttpUtils.HttpCallBack() {
            @Override
            public void onResult(JSONObject answer) {
                listener.onAuthResult(new ZTToken(answer));
            }
        });
    }

    public void onLogout() {
        listener.onLogout();
    }

    /***
     * 对生命周期的支持
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This method and the ones below call whichever adapter is current at call time. An
        // adapter registered late misses events that came before, such as onCreate.
        activityCallback.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        activityCallback.onConfigurationChanged(newConfig);
    }

    public void onCreate(Bundle savedInstanceState) {
        activityCallback.onCreate(savedInstanceState);
    }

    public void onDestroy() {
        activityCallback.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        activityCallback.onNewIntent(intent);
    }

    public void onPause() {
        activityCallback.onPause();
    }

    public void onRestart() {
        activityCallback.onRestart();
    }

    public void onResume() {
        activityCallback.onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        activityCallback.onSaveInstanceState(outState);
    }

    public void onStart() {
        activityCallback.onStart();
    }

    public void onStop() {
        activityCallback.onStop();
    }
}

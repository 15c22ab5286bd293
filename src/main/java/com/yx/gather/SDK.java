/*
 * A process-wide singleton that holds the SDK's shared state: the Application, the Activity from
 * init, config params and meta-data from PluginFactory, the current SDKUser and registered
 * listeners. The expected order is onAppAttachBaseContext (loads params), then onAppCreate (stores
 * the Application), then init (stores the Activity and starts the user and pay plugins). Until the
 * params load, getters such as getAppID return 0 or "". Each Activity lifecycle method passes its
 * event to every registered ActivityCallback in registration order, and onResult passes to every
 * SDKListener. The lists are plain ArrayLists with no locking, so registering and dispatching
 * belong on one thread, as the class comment says.
 */
package com.yx.gather;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.yx.gather.plugin.PayPlugin;
import com.yx.gather.plugin.UserPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK聚合入口，该类对接游戏层的具体实现，供游戏调用，适用于渠道不具有公共属性的接口
 * 请mani线程调用该单体类的方法
 */

public class SDK {

    /**
     * 渠道需根据如下规则来配置开发者自身的渠道号，“channel_数字”表示 这个包属于那个渠道
     */
    private static final String LOGIC_CHANNEL_PREFIX = "channel_";

    private static final String APP_GAME_NAME = " _Game_Application";

    private static final String DEFAULT_PKG_NAME = "com.a.b.c.a";   // SDK 初始包名

    /**
     * Null until onAppAttachBaseContext runs, which is why each config getter checks it first.
     */
    public SDKParams developInfo;
    private Bundle metaData;

    /**
     * SDK的玩家
     */
    private SDKUser user;
    /**
     * Activity上下文
     */
    private Activity context;

    private ExtLoginResultCallBackListener extLoginListener;

    private Handler mainThreadHandler;

    /**
     * Kept in registration order; setSDKListener ignores null and duplicates.
     */
    private List<SDKListener> listeners;

    /**
     * Initial capacity of 1; setActivityCallback ignores null and duplicates.
     */
    private List<ActivityCallback> activityCallbacks;

    /**
     * Unlike the other lists, this one is created only on the first setLauncherActivityCallbacks
     * call.
     */
    private List<LauncherActivityCallback> launcherActivityCallbacks;

    /**
     * The Handler uses the main looper, so posted actions run on the main thread whichever thread
     * first calls getInstance.
     */
    private SDK() {
        listeners = new ArrayList<SDKListener>();
        activityCallbacks = new ArrayList<ActivityCallback>(1);
        user = null;
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    public Application application;

    private static SDK instance;

    public static SDK getInstance() {
        if (instance == null)
            instance = new SDK();
        return instance;
    }

    /**
     * Set only by setSdkUserID. setUser and setUserNull change just the user, so this id keeps its
     * last value across them.
     */
    private String sdkUserID = null;

    /**
     * Stores the given user as the current SDKUser, the same as setUser, and its user ID as sdkUserID.
     */
    public void setSdkUserID(SDKUser user) {
        this.user = user;
        // A null user gives a null id; otherwise the id is String.valueOf(getUserID()), for
        // example 1001 gives "1001".
        this.sdkUserID = user == null ? null : String.valueOf(user.getUserID());
    }

    /** 获取Application实例 */
    public Application getApplication() {
        return application;
    }

    /** 设置SDK的当前玩家 */
    public void setUser(SDKUser user) {
        this.user = user;
    }


    /** 获取客户的唯一标识 ID */
    public String getSDKUserID() {
        return sdkUserID;
    }

    /** 获取SDK的当前玩家 */
    public SDKUser getSDKUser() {
        return user;
    }

    /** 设置SDK玩家为空（要确保SDK内部不再操作此玩家的前提下，否则会有异常） */
    public void setUserNull() {
        this.user = null;
    }

    public void setLauncherActivityCallbacks(LauncherActivityCallback launcherActivityCallback) {
        if (launcherActivityCallbacks == null) {
            launcherActivityCallbacks = new ArrayList<LauncherActivityCallback>();

        }
        // A null or already-present callback is not added; contains compares with equals.
        if (!launcherActivityCallbacks.contains(launcherActivityCallback)
                && launcherActivityCallback != null)
            launcherActivityCallbacks.add(launcherActivityCallback);
    }

    public void onAppCreate(Application application) {
        this.application = application;
        // JLibrary.InitEntry runs only on API 29 (Q) and above. Any Exception from it is logged,
        // and startup carries on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                JLibrary.InitEntry(application);
            } catch (Exception e) { // 捕获所有异常
                Log.e("yx", "JLibrary : " + e.getMessage());
            }
        }
    }

    public void onAppAttachBaseContext(Application application, Context context) {
        // Both values are read from the context passed in here; they must be loaded before any
        // config getter below is used.
        developInfo = PluginFactory.getInstance().getSDKParams(context);
        metaData = PluginFactory.getInstance().getMetaData(context);
    }

    public void init(Activity context) {
        this.context = context;
        // Both plugins share one try block, so if UserPlugin init throws, PayPlugin init is
        // skipped and the stack trace is only printed.
        try {
            UserPlugin.getInstance().init();
            PayPlugin.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The main-thread Handler set in the constructor is tried first, then the Activity passed in,
     * then the Activity saved by init. That last fallback is null before init runs.
     */
    public void runOnMainThread(Activity activity, Runnable action) {
        //优先通过主线程 Handler 切换到主线程
        if (mainThreadHandler != null) {
            mainThreadHandler.post(action);
            return;
        }
        //其次从SDK调用方传入的 Activity上下文（本类提供的方法），尝试切换到主线程
        if (activity != null) {
            activity.runOnUiThread(action);
            activity.runOnUiThread(action);
            return;
        }
        //SDK调用方未传入 Activity上下文（无法切换到UI线程），直接从SDK初始化传入的 Activity上下文中，尝试切换到主线程
        context.runOnUiThread(action);
    }

    public Activity getContext() {
        return context;
    }

    /** 获取SDK的配置参数 */
    public SDKParams getSDKParams() {
        return developInfo;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    private int channel;

    /** 获取 渠道打包时分配的 逻辑渠道标识 */
    public int getLogicChannel() {
        // A positive channel is cached, so the lookup runs only while the stored value is 0.
        if (channel > 0) {
            return channel;
        } else {
            // A string of "12" is parsed and cached as 12. An empty string stores 0, so the next
            // call looks it up again. A non-numeric string makes Integer.valueOf throw
            // NumberFormatException to the caller.
            String chStr = SDKTools.getLogicChannel(application, LOGIC_CHANNEL_PREFIX);
            if (!TextUtils.isEmpty(chStr)) {
                channel = Integer.valueOf(chStr);
            } else {
                channel = 0;
            }
        }
        return channel;
    }

    /** 获取 当前包中的 渠道标识 */
    public int getCurrChannel() {
        // The keys start with a space and must match developInfo exactly; a missing key or
        // unloaded params gives 0.
        if (developInfo != null && developInfo.contains(" _Channel"))
            return developInfo.getInt(" _Channel");
        return 0;
    }

    /** 获取 AppID */
    public int getAppID() {
        if (developInfo != null && developInfo.contains(" _APPID"))
            return developInfo.getInt(" _APPID");
        return 0;
    }

    /** 获取 AppKey */
    public String getAppKey() {
        // Returns "" when the params are not loaded or the key is absent; getSDKVersionCode
        // follows the same rule.
        if (developInfo != null && developInfo.contains(" _APPKEY"))
            return developInfo.getString(" _APPKEY");
        return "";
    }

    /**
     * 获取 SDK 版本号
     */
    public String getSDKVersionCode() {
        if (developInfo != null && developInfo.contains(" _SDK_VERSION_CODE"))
            return developInfo.getString(" _SDK_VERSION_CODE");
        return "";
    }

    /**
     * 接收SDK的接入
     */
    public void setSDKListener(SDKListener listener) {
        if (!listeners.contains(listener) && listener != null)
            listeners.add(listener);
    }

    public void setActivityCallback(ActivityCallback activityCallback) {
        if (!activityCallbacks.contains(activityCallback) && activityCallback != null)
            activityCallbacks.add(activityCallback);
    }

    /** 事件触发 onResult */
    public void onResult(int type, String msg) {
        // Listeners are called in registration order on the caller's thread; an exception from one
        // stops the rest.
        for (SDKListener listener : listeners) {
            listener.onResult(type, msg);
        }
    }

    /** 事件触发 onActivityResult */
    public void onActivityResult(Activity context, final int requestCode, final int resultCode, Intent data) {
        // The constructor already creates activityCallbacks; the null check only guards dispatch.
        if (activityCallbacks != null) {
            for (ActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(context, requestCode, resultCode, data);
            }
        }
    }

    public void onBackPressed(Activity context) {
        if (activityCallbacks != null) {
            for (ActivityCallback callback : activityCallbacks) {
                callback.onBackPressed(context);
            }
        }
    }

    /** 事件触发 onStart */
    public void onStart(Activity context) {
        if (activityCallbacks != null) {
            for (ActivityCallback callback : activityCallbacks) {
                callback.onStart(context);
            }
        }
    }

    /** 事件触发 onPause */
    public void onPause(Activity context) {
        if (activityCallbacks != null) {
            for (ActivityCallback callback : activityCallbacks) {
                callback.onPause(context);
            }
        }
    }

    /** 事件触发 onResume */
    public void onResume(Activity context) {
        if (activityCallbacks != null) {
            for (ActivityCallback callback : activityCallbacks) {
                callback.onResume(context);
            }
            if (activityCallbacks.size() == 0) {
            }
        }
    }

    public void onNewIntent(Activity context, Intent intent) {
        if (activityCallbacks != null) {
            for (ActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(context, intent);
            }
        }
    }

    /**
     * Passes the splash intent to each callback's onNewIntent, so callbacks receive it as they
     * would a new intent.
     */
    public void onSplashActivityOnCreate(Activity context, Intent intent) {
        if (activityCallbacks != null) {
            for (ActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(context, intent);
            }
        }
    }

    /** 事件触发 onStop */
    public void onStop(Activity context) {
        if (activityCallbacks != null) {
            for (ActivityCallback callback : activityCallbacks) {
                callback.onStop(context);
            }
        }
    }

    /** 事件触发 onDestroy */
    public void onDestroy(Activity context) {
        if (activityCallbacks != null) {
            for (ActivityCallback callback : activityCallbacks) {
                callback.onDestroy(context);
            }
        }
    }

    /** 事件触发 onRequestPermissionsResult */
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // The results are passed on unchanged and with no Activity argument.
        if (activityCallbacks != null) {
            for (ActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /** 事件触发 onRestart */
    public void onRestart(Activity context) {
        if (activityCallbacks != null) {
            for (ActivityCallback callback : activityCallbacks) {
                callback.onRestart(context);
            }
        }
    }

    /** ExtLoginResultCallBackListener监听 */
    public void setExtLoginResultCallBackListener(ExtLoginResultCallBackListener listener) {
        // Holds a single listener: each call replaces the previous one, and null clears it.
        this.extLoginListener = listener;
    }

    public interface LauncherActivityCallback {
        public void onNewIntent(Intent intent);
    }

    public interface ExtLoginResultCallBackListener {

        public void onExtLoginResult(boolean success, int ret, String msg);
    }

}

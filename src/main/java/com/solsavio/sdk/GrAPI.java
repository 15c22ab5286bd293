/*
 * Single entry point the game calls. Application events go to GrSDK, the stored account comes from
 * GrControlCenter, and everything else goes to GrConnectSDK. Only grPay adds logic. It checks and
 * sets the shared static GETORDER_STATU so that a second pay request is refused while an order is
 * being fetched. The instance keeps no state of its own, and each lifecycle method passes its
 * arguments straight on.
 */
package com.solsavio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.common.GrSDKCallBack;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.ToastUtils;

/**
 * 游戏接入入口
 */
public class GrAPI {
    /**
     * 下单状态：4 表示没有进行中的下单；grPay 置为 1，下单流程每个结束点置回 4
     */
    public static int GETORDER_STATU = 4;

    /**
     * Created on the first getInstance call.
     */
    private static GrAPI instance;

    private GrAPI() {
    }

    public static GrAPI getInstance() {
        if (instance == null) {
            instance = new GrAPI();
        }
        return instance;
    }

    /* Application 生命周期 */
    public void grOnAppAttachBaseContext(Application application, Context base) {
        // Application-level hooks go to GrSDK, unlike the Activity hooks below.
        GrSDK.getInstance().onAppAttachBaseContext(application, base);
    }

    public void grOnAppConfigurationChanged(Application application, Configuration newConfig) {
        GrSDK.getInstance().onAppConfigurationChanged(application, newConfig);
    }

    public void grOnAppCreate(Application application) {
        GrSDK.getInstance().onAppCreate(application);
    }

    public void grInitSDK(Activity activity, GrSDKCallBack callBack) {
        GrConnectSDK.getInstance().initSDK(activity, callBack);
    }

    public void grLogin(Activity activity) {
        GrConnectSDK.getInstance().sdkLogin(activity);
    }

    public void grLogout(Activity activity) {
        GrConnectSDK.getInstance().sdkLogout(activity);
    }

    /**
     * A pay request while an earlier one is still getting its order is refused.
     */
    public void grPay(Activity activity, GrPayParams params) {
        // Any value other than 4 means an order is in progress. For example, after one grPay sets
        // 1, a second call shows a toast and returns without reaching sdkPay until the flow sets
        // the status back to 4.
        if (GETORDER_STATU != 4) {
            LogUtil.i("grPay refused: an order is in progress");
            ToastUtils.toastShow(activity, "订单处理中，请稍后");
            return;
        }
        // Set before sdkPay, so a call that arrives while sdkPay is running already sees the busy
        // state.
        GETORDER_STATU = 1;
        GrConnectSDK.getInstance().sdkPay(activity, params);
    }

    public void grSubmitExtendData(Activity activity, GrUserExtraData extraData) {
        GrConnectSDK.getInstance().submitExtendData(activity, extraData);
    }

    public void grExit(Activity activity) {
        GrConnectSDK.getInstance().sdkExit(activity);
    }

    /**
     * 自有账号（登录后保存的账号名）
     */
    public String grGetAccount(Context context) {
        return GrControlCenter.getInstance().getAccount(context);
    }

    public void grUploadSDKBehavior(Context context, int status) {
        // Sends the status code with null as the extra argument.
        GrConnectSDK.getInstance().uploadSDKBehavior(context, status, null);
    }

    /* Activity 生命周期 */
    public void grOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        GrConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void grOnConfigurationChanged(Configuration newConfig) {
        GrConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void grOnCreate(Bundle savedInstanceState) {
        GrConnectSDK.getInstance().onCreate(savedInstanceState);
    }

    public void grOnDestroy() {
        GrConnectSDK.getInstance().onDestroy();
    }

    public void grOnNewIntent(Intent intent) {
        GrConnectSDK.getInstance().onNewIntent(intent);
    }

    public void grOnPause() {
        GrConnectSDK.getInstance().onPause();
    }

    public void grOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        GrConnectSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void grOnRestart() {
        GrConnectSDK.getInstance().onRestart();
    }

    public void grOnResume() {
        GrConnectSDK.getInstance().onResume();
    }

    public void grOnSaveInstanceState(Bundle outState) {
        GrConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    public void grOnStart() {
        GrConnectSDK.getInstance().onStart();
    }

    public void grOnStop() {
        GrConnectSDK.getInstance().onStop();
    }
}

/*
 * Single entry point the game calls. Account, payment and exit calls go to ZtConnectSDK, and
 * Application and Activity lifecycle calls go to ZTSDK. It also stores the screen orientation
 * choice and the two listeners that ZtConnectSDK reads: the pay listener for order failures and
 * the identification listener after login. The Application hooks have to run before ztInitSDK,
 * because the config they load supplies the backend address and the plugin classes.
 */
package com.belnemex.mobile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.ZTUserExtraData;
import com.belnemex.game.sdk.connect.ZtConnectSDK;

/**
 * ZT 对外接口：调用转给 ZtConnectSDK，生命周期转给 ZTSDK。
 */
public class ZtAPI {

    /**
     * Created on the first getInstance call, with no locking.
     */
    private static ZtAPI mInstance = null;

    /**
     * Defaults to 0, so without ztSetScreenOrientation the Activity is locked to sensor portrait.
     */
    private int screenOrientation;
    private OnPayResultListener payResultListener;
    private OnIdentificationListener identificationListener;

    /**
     * 支付结果：10 成功，11 失败。
     */
    public interface OnPayResultListener {
        void onPayResult(int code);
    }

    /**
     * 登录成功后的实名状态与防沉迷状态。
     */
    public interface OnIdentificationListener {
        void onIdentificationUpdate(int realNameType, int antiAddictionType);
    }

    private ZtAPI() {
    }

    public static ZtAPI getInstance() {
        if (mInstance == null) {
            mInstance = new ZtAPI();
        }
        return mInstance;
    }

    /**
     * 0 竖屏，1 横屏，其他随传感器；在 ztInitSDK 时应用到 Activity。
     */
    public void ztSetScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void ztInitSDK(Activity activity, ZtConnectSDK.ZtSDKCallBack callBack) {
        // Example: 1 gives sensor landscape, 0 gives sensor portrait, and any other value, such as
        // 2, lets the sensor choose. The orientation is requested before initSDK builds the
        // plugins.
        activity.setRequestedOrientation(screenOrientation == 0 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                : screenOrientation == 1 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        ZtConnectSDK.getInstance().initSDK(activity, callBack);
    }

    public void ztLogin(Activity activity) {
        ZtConnectSDK.getInstance().sdkLogin();
    }

    public void ztLogout(Activity activity) {
        ZtConnectSDK.getInstance().sdkLogout();
    }

    public void ztPay(Activity activity, ZTPayParams params) {
        ZtConnectSDK.getInstance().sdkPay(params);
    }

    public void ztSubmitExtendData(Activity activity, ZTUserExtraData extraData) {
        ZtConnectSDK.getInstance().submitExtendData(extraData);
    }

    public void ztExit(Activity activity) {
        ZtConnectSDK.getInstance().sdkExit();
    }

    public void setPayResultListener(OnPayResultListener payResultListener) {
        this.payResultListener = payResultListener;
    }

    /**
     * ZtConnectSDK.sdkPay reports order failures (11) through the listener returned here.
     */
    public OnPayResultListener getPayResultListener() {
        return payResultListener;
    }

    public void setOnIdentificationListener(OnIdentificationListener identificationListener) {
        this.identificationListener = identificationListener;
    }

    /**
     * Read after each successful login; when it is null, identification status is not reported.
     */
    public OnIdentificationListener getOnIdentificationListener() {
        return identificationListener;
    }

    public void ztOnAppAttachBaseContext(Application application, Context base) {
        ZTSDK.getInstance().onAppAttachBaseContext(application, base);
    }

    /**
     * Calling this more than once with the same Application has no further effect, because
     * ZTSDK.onAppCreate returns early.
     */
    public void ztOnAppCreate(Application application) {
        ZTSDK.getInstance().onAppCreate(application);
    }

    public void ztOnAppConfigurationChanged(Application application, Configuration newConfig) {
        ZTSDK.getInstance().onAppConfigurationChanged(application, newConfig);
    }

    /**
     * Each lifecycle relay goes to ZTSDK, which passes it to the current
     * ZTActivityCallbackAdapter. With the default adapter nothing happens.
     */
    public void ztOnActivityResult(int requestCode, int resultCode, Intent data) {
        ZTSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void ztOnConfigurationChanged(Configuration newConfig) {
        ZTSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void ztOnCreate(Bundle savedInstanceState) {
        ZTSDK.getInstance().onCreate(savedInstanceState);
    }

    public void ztOnDestroy() {
        ZTSDK.getInstance().onDestroy();
    }

    public void ztOnNewIntent(Intent intent) {
        ZTSDK.getInstance().onNewIntent(intent);
    }

    public void ztOnPause() {
        ZTSDK.getInstance().onPause();
    }

    public void ztOnRestart() {
        ZTSDK.getInstance().onRestart();
    }

    public void ztOnResume() {
        ZTSDK.getInstance().onResume();
    }

    public void ztOnSaveInstanceState(Bundle outState) {
        ZTSDK.getInstance().onSaveInstanceState(outState);
    }

    public void ztOnStart() {
        ZTSDK.getInstance().onStart();
    }

    public void ztOnStop() {
        ZTSDK.getInstance().onStop();
    }
}

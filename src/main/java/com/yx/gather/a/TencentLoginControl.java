/*
 * Singleton TencentControlCallBack whose initQqAndQxLogin runs regToWX and then getQQInstance.
 * getQQInstance logs the QQ app id that YXApplication.setAppInfo copied into BaseInfo. The other
 * callbacks and doQQLogin have empty bodies.
 */
package com.yx.gather.a;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.status.BaseInfo;

@SuppressLint("NewApi")
public class TencentLoginControl implements TencentControlCallBack {
    private static TencentLoginControl mInstance;

    public static TencentLoginControl getInstance() {
        // Created on first call, without synchronization.
        if (mInstance == null) {
            mInstance = new TencentLoginControl();
        }
        return mInstance;
    }

    @Override
    public void initQqAndQxLogin(Activity activity) {
        regToWX(activity);
        getQQInstance(activity);

    }

    private void regToWX(Activity activity) {
        // 微信
        CommonUtils.getStringFromMateData(activity, "YX_WXAPPID");
    }

    @Override
    public void doWXLogin(Activity activity) {
    }

    @Override
    public void toGetWXOpenid(String results) {
    }

    private void getQQInstance(Activity activity) {
        // Holds whatever setAppInfo read for YX_QQAPPID; before setAppInfo runs, it holds
        // BaseInfo's initial value.
        String qqappid = BaseInfo.gQQAppId;
        Log.i("qqlogin", "getQQInstance  qqappid : " + qqappid);
    }

    @Override
    public void onQQActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void doQQLogin(Activity activity) {
    }
}

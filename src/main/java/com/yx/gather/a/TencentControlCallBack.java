/*
 * Hooks for QQ and WeChat login: starting login on an Activity, handing back the WeChat result and
 * forwarding QQ activity results.
 */
package com.yx.gather.a;

import android.app.Activity;
import android.content.Intent;

/**
 * QQ/微信登录回调
 */
public interface TencentControlCallBack {

    void initQqAndQxLogin(Activity activity);

    void doWXLogin(Activity activity);

    void toGetWXOpenid(String results);

    void onQQActivityResult(int requestCode, int resultCode, Intent data);
}

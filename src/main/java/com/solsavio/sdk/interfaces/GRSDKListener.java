/*
 * Receives SDK outcomes: init, login as a string, the auth token, payment, logout, and generic
 * code and message results.
 */
package com.solsavio.sdk.interfaces;

import com.solsavio.sdk.bean.GrInitResult;
import com.solsavio.sdk.bean.GrPayResult;
import com.solsavio.sdk.bean.GrTokenBean;

/**
 * SDK内部结果监听
 */
public interface GRSDKListener {
    void onInitResult(GrInitResult initResult);

    void onLoginResult(String loginResult);

    void onAuthResult(GrTokenBean token);

    void onPayResult(GrPayResult payResult);

    void onLogout();

    void onResult(int code, String msg);
}

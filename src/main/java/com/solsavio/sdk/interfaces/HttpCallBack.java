/*
 * Request outcome, either a failure message or a parsed result, tagged with the caller's request
 * code.
 */
package com.solsavio.sdk.interfaces;

/**
 * 网络请求回调，requestCode 为发起请求时传入的请求码
 */
public interface HttpCallBack {
    void onFailure(int requestCode, String msg);

    void onResponse(int requestCode, Object result);
}

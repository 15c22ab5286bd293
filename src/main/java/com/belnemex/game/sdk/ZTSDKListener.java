package com.belnemex.game.sdk;

import com.belnemex.game.sdk.verify.ZTToken;

/**
 * ZTSDK 的结果回调，由 ZtConnectSDK 注册。
 */
public interface ZTSDKListener {

    /**
     * 1 初始化成功，2 初始化失败，34 退出。
     */
    void onResult(int code, String msg);

    void onAuthResult(ZTToken token);

    void onLogout();
}

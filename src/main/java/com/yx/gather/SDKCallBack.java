/*
 * The callbacks through which the game receives init, login, logout, pay and exit results.
 */
package com.yx.gather;

/**
 * 游戏接收SDK结果的回调
 */
public interface SDKCallBack {

    void onInitResult(int code);

    void onLoginResult(SDKUser user);

    void onLogoutResult(int code);

    void onPayResult(int code);

    void onExitResult(boolean isShowSDK);
}

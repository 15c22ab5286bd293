package com.dorratia.cdk;

/**
 * 游戏回调. 登录、支付开关和支付失败的结果在网络线程上到达
 */
public interface DorratiaCallback {
    // 0:成功 -1:失败
    void onInitResult(int code, String msg);

    // -997:成功 -998:取消 -999:失败(取消和失败时 params 为 null)
    void onLoginResult(int code, LoginParams params);

    void onLogout();

    // -996:成功 -995:失败 -994:取消
    void onPayResult(int code, String msg);

    void onExit();

    void onGamePay(boolean isGamePay);
}

/*
 * Abstract callback the SDK reports results into: init, login result, login cancel, logout, pay,
 * exit and permissions must be implemented by the game, while onInitUserPluginResult already has a
 * body that only logs the code.
 */
package com.solsavio.sdk.common;

import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.utils.LogUtil;

/**
 * 游戏接收SDK结果的回调
 */
public abstract class GrSDKCallBack {
    /**
     * @param code 0 成功
     */
    public abstract void onInitResult(int code);

    public abstract void onLoginResult(GrTokenBean token);

    public abstract void onLoginCancel();

    /**
     * @param code -981 注销成功
     */
    public abstract void onLogoutResult(int code);

    /**
     * @param code -962 成功，-961 失败
     */
    public abstract void onPayResult(int code);

    public abstract void onExit();

    public abstract void onPermissionsResult(int code);

    /**
     * 用户插件加载结果：33 已加载第三方用户插件，34 使用自有账号。游戏无需处理时可不重写。
     */
    public void onInitUserPluginResult(int code) {
        LogUtil.i("onInitUserPluginResult:" + code);
    }
}

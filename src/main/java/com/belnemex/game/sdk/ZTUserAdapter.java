/*
 * Each account action is implemented by the plugin. ZtConnectSDK calls an action only after
 * isSupportMethod returns true for that action's name.
 */
package com.belnemex.game.sdk;

/**
 * 用户插件，由 ZT 配置的 ZT_USER_PLUGIN 按类名加载（构造参数为 Activity）。
 */
public abstract class ZTUserAdapter {

    public abstract void exit();

    public abstract void login();

    public abstract void logout();

    public abstract void submitExtraData(ZTUserExtraData extraData);

    public abstract boolean isSupportMethod(String methodName);
}

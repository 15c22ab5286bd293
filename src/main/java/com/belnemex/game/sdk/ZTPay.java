package com.belnemex.game.sdk;

/**
 * 支付插件，由 ZT 配置的 ZT_PAY_PLUGIN 按类名加载。
 */
public interface ZTPay {

    boolean isSupportMethod(String methodName);

    void pay(ZTPayParams params);
}

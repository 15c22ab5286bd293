/*
 * A singleton wrapper around the pay plugin. init loads it through PluginFactory, and pay forwards
 * to it or reports failure code 11.
 */
package com.yx.gather.plugin;

import com.yx.gather.PayParams;
import com.yx.gather.PluginFactory;
import com.yx.gather.SDK;

/**
 * 支付插件：第三方渠道支付，插件类由 PluginFactory 按类型 2 加载
 */
public class PayPlugin {

    /**
     * 第三方渠道支付插件实现的接口，结果通过 SDK.getInstance().onResult(10/11/33) 回传
     */
    public interface IPay {
        void pay(PayParams params);
    }

    private static PayPlugin instance;

    private IPay payPlugin;

    private PayPlugin() {
    }

    public static PayPlugin getInstance() {
        if (instance == null) {
            instance = new PayPlugin();
        }
        return instance;
    }

    public void init() {
        // A configured class that does not implement IPay makes this cast throw; a null result
        // leaves payPlugin null.
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_PAY);
    }

    /**
     * 未配置支付插件时按支付失败(11)回传
     */
    public void pay(PayParams params) {
        if (payPlugin != null) {
            payPlugin.pay(params);
        } else {
            SDK.getInstance().onResult(11, "pay plugin not configured");
        }
    }
}

/*
 * Payment plugin contract; SolsavioPay forwards pay(params) to it.
 */
package com.solsavio.sdk.pluginInterface;

import com.solsavio.sdk.bean.GrPayParams;

/**
 * 支付插件（类型2）
 */
public interface GRPay extends GRPlugin {
    void pay(GrPayParams params);
}

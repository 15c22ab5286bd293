/*
 * Reports only failure of X5 init; there is no success callback.
 */
package com.solsavio.sdk.pluginInterface;

/**
 * X5内核初始化结果
 */
public interface GRX5InitListener {
    void onInitFail();
}

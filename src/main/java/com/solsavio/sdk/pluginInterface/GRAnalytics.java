package com.solsavio.sdk.pluginInterface;

/**
 * 统计插件（类型5），加载后自行采集
 */
public interface GRAnalytics {
}

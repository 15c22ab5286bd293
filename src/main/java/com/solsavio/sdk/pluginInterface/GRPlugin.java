package com.solsavio.sdk.pluginInterface;

/**
 * 插件公共接口
 */
public interface GRPlugin {
    /**
     * @param methodName 方法名
     * @return 插件是否支持该方法
     */
    boolean isSupportMethod(String methodName);
}

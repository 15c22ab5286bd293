/*
 * Crash-report plugin contract: init, user login and logout, and device and OAID identifiers.
 */
package com.solsavio.sdk.pluginInterface;

/**
 * 异常上报插件（类型13）
 */
public interface GRCrash {
    void initCrashReport();

    void login(String userId);

    void logout();

    void setDeviceID(String deviceId);

    void setOaid(String oaid);
}

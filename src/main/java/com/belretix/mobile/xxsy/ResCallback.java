/*
 * Receives the result of one resource download: the requested filename and whether it succeeded.
 */
package com.belretix.mobile.xxsy;

/**
 * 资源下载结果回调
 */
public interface ResCallback {
    void callback(String filename, Boolean succ);
}

/*
 * Download plugin contract; download takes a URL plus flags for a Wi-Fi prompt and a forced
 * upgrade.
 */
package com.solsavio.sdk.pluginInterface;

/**
 * 下载插件（类型6）
 */
public interface GRDownload extends GRPlugin {
    void download(String url, boolean isWifiShow, boolean isForceUpgrade);
}

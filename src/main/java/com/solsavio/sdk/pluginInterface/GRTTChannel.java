/*
 * Channel plugin contract reporting its channel, version and support.
 */
package com.solsavio.sdk.pluginInterface;

/**
 * 头条渠道插件（类型12）
 */
public interface GRTTChannel extends GRPlugin {
    String getChannel();

    String getVersion();

    boolean isSupported();
}

/*
 * OAID plugin contract exposing only its init and support state.
 */
package com.solsavio.sdk.pluginInterface;

/**
 * OAID插件（类型8）
 */
public interface GRMSAID extends GRPlugin {
    boolean isInited();

    boolean isSupported();
}

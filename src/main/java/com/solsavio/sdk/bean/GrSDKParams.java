/*
 * Wraps a key-to-string config map and reads typed values from it; the constructor keeps the
 * caller's map by reference, so later changes to it show through.
 */
package com.solsavio.sdk.bean;

import java.util.Map;

/**
 * SDK参数（assets/gr_developer_config.properties）
 */
public class GrSDKParams {
    private final Map<String, String> configs;

    public GrSDKParams(Map<String, String> configs) {
        this.configs = configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    /**
     * null when the key is absent.
     */
    public String getString(String key) {
        return configs.get(key);
    }

    /**
     * 0 when the key is absent.
     */
    public int getInt(String key) {
        String value = configs.get(key);
        // Trims before parsing, so " 5 " gives 5; a non-numeric value throws
        // NumberFormatException.
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    public boolean getBoolean(String key) {
        // Boolean.parseBoolean gives true only for "true" in any case, so an absent key or "yes"
        // gives false.
        return Boolean.parseBoolean(configs.get(key));
    }
}

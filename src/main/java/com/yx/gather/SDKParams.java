/*
 * A read-only key lookup over the map PluginFactory loaded; the map is kept as passed, not copied.
 */
package com.yx.gather;

import java.util.Map;

/**
 * SDK配置参数（assets/yx_developer_config.properties，由 PluginFactory 读取）
 */
public class SDKParams {

    private final Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        this.configs = configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        return configs.get(key);
    }

    public int getInt(String key) {
        // Trims before parsing, so " 1001 " gives 1001. A missing key throws NullPointerException,
        // and non-digits throw NumberFormatException.
        return Integer.parseInt(configs.get(key).trim());
    }
}

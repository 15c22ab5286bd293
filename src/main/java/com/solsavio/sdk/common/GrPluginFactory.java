/*
 * Maps plugin type numbers to class names read from an asset config, then builds plugins
 * reflectively. loadPluginInfo must run first; until then every lookup misses and both builders
 * return null. initPlugin and initPluginWithoutActivity differ only in the constructor parameter
 * type and the object passed, the GrSDK context or its application.
 */
package com.solsavio.sdk.common;

import android.app.Activity;
import android.content.Context;

import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件工厂：assets/gr_plugin_config.properties 中每行 "插件类型=类名"
 */
public class GrPluginFactory {
    private static GrPluginFactory instance;
    private final Map<Integer, String> plugins = new HashMap<>();

    private GrPluginFactory() {
    }

    public static GrPluginFactory getInstance() {
        if (instance == null) {
            instance = new GrPluginFactory();
        }
        return instance;
    }

    public void loadPluginInfo(Context context) {
        // Clearing first makes a reload drop types no longer in the file instead of keeping stale
        // entries.
        plugins.clear();
        for (Map.Entry<String, String> entry : AppUtils.readAssetConfig(context, "gr_plugin_config.properties").entrySet()) {
            // Keys are trimmed then parsed, so " 3 " maps to 3; a non-numeric key throws
            // NumberFormatException, stopping the load with the map only partly filled.
            plugins.put(Integer.parseInt(entry.getKey().trim()), entry.getValue());
        }
    }

    /**
     * Builds the plugin with its (Activity) constructor, given the game's activity; null when the type
     * is not configured or fails to load.
     */
    public Object initPlugin(int type) {
        return newPlugin(type, Activity.class, GrSDK.getInstance().getContext());
    }

    /**
     * Builds the plugin with its (Context) constructor, given the application.
     */
    public Object initPluginWithoutActivity(int type) {
        return newPlugin(type, Context.class, GrSDK.getInstance().getApplication());
    }

    private Object newPlugin(int type, Class<?> argType, Object arg) {
        String className = plugins.get(type);
        if (className == null) {
            LogUtil.i("plugin " + type + " is not configured");
            return null;
        }
        try {
            // getConstructor needs a public one-parameter constructor declared with exactly
            // argType; any reflective failure is logged and yields null.
            return Class.forName(className).getConstructor(argType).newInstance(arg);
        } catch (Exception e) {
            LogUtil.e("plugin " + type + " " + className + " load failed: " + e);
            return null;
        }
    }
}

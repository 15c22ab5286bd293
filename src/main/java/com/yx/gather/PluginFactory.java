/*
 * Reads configuration from two asset property files and builds plugin objects from them.
 * getSDKParams wraps the developer file. initPlugin looks up a class name by plugin type and
 * constructs it reflectively with the Activity stored in SDK, so SDK's context must be set before
 * UserPlugin or PayPlugin calls it. Both files are re-read on every call.
 */
package com.yx.gather;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 配置与插件工厂：
 * assets/yx_developer_config.properties 为SDK参数（键名与 SDK 中一致，含前导空格，文件中写作 "\ _APPID"）；
 * assets/yx_plugin_config.properties 每行 "插件类型=类名"（1 用户插件，2 支付插件）。
 */
public class PluginFactory {

    public static final int TYPE_USER = 1;
    public static final int TYPE_PAY = 2;

    private static PluginFactory instance;

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public SDKParams getSDKParams(Context context) {
        return new SDKParams(readAssetConfig(context, "yx_developer_config.properties"));
    }

    /**
     * Application 的 meta-data；读取失败时为空 Bundle
     */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Callers never get null: an empty Bundle is returned both when the lookup fails and when
        // the app has no meta-data.
        return new Bundle();
    }

    /**
     * 以 (Activity) 构造方法创建插件，传入 SDK.init 时的 Activity；未配置或加载失败时为 null
     */
    public Object initPlugin(int type) {
        Activity activity = SDK.getInstance().getContext();
        // The type number is used as a text key, e.g. TYPE_PAY 2 looks up "2". A missing file and
        // a missing line both give null.
        String className = readAssetConfig(activity, "yx_plugin_config.properties").get(String.valueOf(type));
        if (className == null) {
            Log.i("yx", "plugin " + type + " is not configured");
            return null;
        }
        try {
            // Only a public constructor taking exactly an Activity matches. Any failure, including
            // one thrown inside that constructor, is logged and yields null.
            return Class.forName(className.trim()).getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            Log.e("yx", "plugin " + type + " " + className + " load failed: " + e);
            return null;
        }
    }

    /**
     * 读取 assets 中的 UTF-8 properties 文件，文件不存在时为空表
     */
    private Map<String, String> readAssetConfig(Context context, String fileName) {
        Map<String, String> configs = new HashMap<>();
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            // Reading through a UTF-8 reader keeps non-Latin values intact, which
            // load(InputStream) with its ISO-8859-1 decoding would garble.
            properties.load(new InputStreamReader(in, "UTF-8"));
            for (String key : properties.stringPropertyNames()) {
                configs.put(key, properties.getProperty(key));
            }
        } catch (Exception e) {
            // Entries are copied only after a complete load, so the map holds either the whole
            // file or nothing.
            Log.i("yx", "read " + fileName + ": " + e);
        }
        return configs;
    }
}

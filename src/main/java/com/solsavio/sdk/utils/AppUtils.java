/*
 * Reads app-level configuration. Two fixed asset property files are loaded through readAssetConfig
 * into the SDK params and domain beans, and manifest meta-data comes from getMetaData. Small
 * helpers cover installed-package checks, the app label, switching off the hidden-API warning by
 * reflection, and linear array lookup. The config and meta-data readers give empty results rather
 * than throwing when their source is missing.
 */
package com.solsavio.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.solsavio.sdk.bean.GrSDKDomain;
import com.solsavio.sdk.bean.GrSDKParams;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 应用与配置工具
 */
public class AppUtils {

    /**
     * SDK参数：assets/gr_developer_config.properties
     */
    public static GrSDKParams getSDKParams(Context context) {
        return new GrSDKParams(readAssetConfig(context, "gr_developer_config.properties"));
    }

    /**
     * 域名配置：assets/gr_domain_config.properties
     */
    public static GrSDKDomain getSDKDomain(Context context) {
        return new GrSDKDomain(readAssetConfig(context, "gr_domain_config.properties"));
    }

    /**
     * Reads a UTF-8 properties file from the assets; a missing or unreadable file gives an empty map.
     */
    public static Map<String, String> readAssetConfig(Context context, String fileName) {
        // The map is returned even when opening or loading fails, so a missing file yields an
        // empty map.
        Map<String, String> configs = new HashMap<>();
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            // Loading through a UTF-8 reader keeps non-Latin values intact; Properties.load on a
            // raw stream would read them as ISO-8859-1.
            properties.load(new InputStreamReader(in, "UTF-8"));
            for (String key : properties.stringPropertyNames()) {
                // Values are trimmed: "appid = 123 " gives key "appid" and value "123", because
                // Properties drops the leading spaces and trim drops the trailing one.
                configs.put(key, properties.getProperty(key).trim());
            }
        } catch (Exception e) {
            LogUtil.e("read " + fileName + " failed: " + e);
        }
        return configs;
    }

    /**
     * 清单文件 application 下的 meta-data，没有时为空 Bundle
     */
    public static Bundle getMetaData(Context context) {
        try {
            // Without GET_META_DATA, metaData would come back null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none, so the empty Bundle lets callers
            // call get without a null check.
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags of 0 ask for no extra info; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static CharSequence getApplicationName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
    }

    /**
     * 关闭 Android P 上使用隐藏API时的警告弹窗
     */
    public static void closeAndroidPDialog() {
        try {
            // Any failure, such as a missing class, method or field, is logged and otherwise
            // ignored.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object current = activityThread.getDeclaredMethod("currentActivityThread").invoke(null);
            Field shown = activityThread.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            // Marks the warning as already shown.
            shown.setBoolean(current, true);
        } catch (Exception e) {
            LogUtil.i("closeAndroidPDialog: " + e);
        }
    }

    /**
     * array and its elements must be non-null because equals is called on each element; a null
     * value never matches.
     */
    public static boolean contain(String[] array, String value) {
        for (String item : array) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}

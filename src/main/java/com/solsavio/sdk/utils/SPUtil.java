/*
 * Wraps the private preferences file "solsavio_sp". The share overloads write by value type with
 * apply. The getters return fixed defaults for missing keys: "", false and 0. setCoinInfo stores a
 * CoinInfo as Gson JSON under one key.
 */
package com.solsavio.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solsavio.sdk.bean.CoinInfo;
import com.yx.gson.Gson;

/**
 * SharedPreferences 存取（文件 solsavio_sp）
 */
public class SPUtil {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("solsavio_sp", Context.MODE_PRIVATE);
    }

    public static void share(Context context, String key, boolean value) {
        // apply updates memory at once and writes to disk later, so a read right after sees the
        // new value.
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void share(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static void share(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static void share(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key returns "", which cannot be told apart from a stored empty string.
        return sp(context).getString(key, "");
    }

    public static boolean getBoolValue(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static long getLong(Context context, String key) {
        return sp(context).getLong(key, 0);
    }

    /**
     * 游戏币信息以JSON保存
     */
    public static void setCoinInfo(Context context, CoinInfo info) {
        // Stored as a string, so reading it back means calling getString with "solsavio_coin_info"
        // and parsing the JSON.
        share(context, "solsavio_coin_info", new Gson().toJson(info));
    }
}

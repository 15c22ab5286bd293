/*
 * Sends all messages to Android Log under the one tag "GrSDK".
 */
package com.solsavio.sdk.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {
    private static final String TAG = "GrSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * 带标题的错误日志，level 0 为接入错误
     */
    public static void e(String title, String msg, int level) {
        // Example: level 0, title "init" logs "[0] init: msg".
        Log.e(TAG, "[" + level + "] " + title + ": " + msg);
    }
}

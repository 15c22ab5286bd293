/*
 * Thin static forwarders to com.yx.gamesdk.log.Log, for error logs with or without a tag and for
 * info logs.
 */
package com.yx.gamesdk.utils;

import com.yx.gamesdk.log.Log;

/**
 * 日志，与 com.yx.gamesdk.log.Log 同一开关（/sdcard/yx/show.ini 存在时输出）
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(msg);
    }

    public static void i(String msg) {
        Log.i(msg);
    }
}

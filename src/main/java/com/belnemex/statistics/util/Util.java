/*
 * Supplies a per-install device identifier kept in private shared preferences; ZtConnectSDK sends
 * it as uuid when it starts a session.
 */
package com.belnemex.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Util {

    /**
     * 设备标识：首次生成后保存在本地，之后每次返回同一个值。
     */
    public static String getDeviceParams(Context context) {
        SharedPreferences sp = context.getSharedPreferences("belnemex_statistics", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the in-memory preferences already hold
            // the value, so a later call in the same process returns the same UUID.
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}

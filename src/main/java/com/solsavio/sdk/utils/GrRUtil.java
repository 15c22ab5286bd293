/*
 * Looks up a string resource by name in the app's package; an unknown name gives identifier 0,
 * which getString rejects.
 */
package com.solsavio.sdk.utils;

import android.content.Context;

/**
 * 按名称读取资源
 */
public class GrRUtil {
    public static String string(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}

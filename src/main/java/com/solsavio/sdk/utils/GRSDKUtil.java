package com.solsavio.sdk.utils;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道工具
 */
public class GRSDKUtil {

    /**
     * The channel is marked by an empty entry META-INF/&lt;prefix&gt;&lt;channel&gt; in the installed apk;
     * "" when there is none.
     */
    public static String getLogicChannel(Context context, String prefix) {
        String marker = "META-INF/" + prefix;
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(marker)) {
                    return name.substring(marker.length());
                }
            }
        } catch (Exception e) {
            LogUtil.i("getLogicChannel: " + e);
        }
        return "";
    }
}

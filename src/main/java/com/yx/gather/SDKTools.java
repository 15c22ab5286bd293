/*
 * Reads the channel number from marker entries inside the installed APK's own zip file.
 */
package com.yx.gather;

import android.content.Context;
import android.util.Log;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道工具
 */
public class SDKTools {

    /**
     * 渠道号由安装包中的空条目 META-INF/&lt;prefix&gt;&lt;渠道号&gt; 标记；没有时返回 ""
     */
    public static String getLogicChannel(Context context, String prefix) {
        String marker = "META-INF/" + prefix;
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The first matching entry in zip order wins, e.g. prefix "ch_" with entry
                // META-INF/ch_1001 gives "1001".
                if (name.startsWith(marker)) {
                    return name.substring(marker.length());
                }
            }
        } catch (Exception e) {
            // Any read failure also ends in "", the same as no marker.
            Log.i("yx", "getLogicChannel: " + e);
        }
        return "";
    }
}

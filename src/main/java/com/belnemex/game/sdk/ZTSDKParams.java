/*
 * Loads key/value settings once, at construction, from a properties file in the app's assets and
 * returns them by key. If the file is missing or can't be read, the error is logged and every
 * lookup returns null.
 */
package com.belnemex.game.sdk;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * ZT 打包配置，来自 assets/zt_developer_config.properties（后端域名、插件类名）。
 */
public class ZTSDKParams {

    private final Properties configs = new Properties();

    ZTSDKParams(Context context) {
        try {
            InputStream in = context.getAssets().open("zt_developer_config.properties");
            try {
                configs.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e("belnemex", "zt_developer_config.properties: " + e);
        }
    }

    /**
     * 没有该键时返回 null。
     */
    public String getString(String key) {
        return configs.getProperty(key);
    }
}

package com.solsavio.sdk.common;

import android.Manifest;

/**
 * 常量
 */
public class Constants {
    /**
     * 进入游戏前需要的权限
     */
    public static String[] SOLSAVIO_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}

/*
 * Reports whether any permission in the SDK's required lists is still ungranted, and builds a
 * message naming each missing one. Each check walks a Constants array and asks ContextCompat for
 * each permission's status. The message builder passes each missing permission to
 * seletPermissionMsg to get its label.
 */
package com.yx.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.yx.gamesdk.utils.Constants;

/**
 * 检测是否需要请求或开启权限
 */

public class CheckNeedPermissionStateUtils {
    /**
     * 检测是否需要请求或开启权限
     */
    public static boolean checkNeedPermissionState(Activity activity) {
        // Stays false only when every entry in Constants.PERMISSIONS is granted, including when
        // the array is empty. The loop stops at the first ungranted permission, so the result does
        // not say how many are missing.
        boolean needPermission = false;
        for (int i = 0; i < Constants.PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(activity,
                    Constants.PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                needPermission = true;
                break;
            }
        }
        return needPermission;
    }

    /**
     * 检测是否需要请求或开启权限
     */
    public static boolean checkNeedCheckPermissionState(Activity activity) {
        // Runs the same scan over Constants.PERMISSIONS as checkNeedPermissionState, so the two
        // always return the same value.
        boolean needPermission = false;
        for (int i = 0; i < Constants.PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(activity,
                    Constants.PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                needPermission = true;
                break;
            }
        }
        return needPermission;
    }

    /**
     * 检测是否需要请求或开启存储权限
     */
    public static boolean checkNeedStoragePermissionState(Context context) {
        // Takes any Context instead of an Activity and checks Constants.STORAGE_PERMISSIONS, with
        // the same stop-at-first-missing rule.
        boolean needPermission = false;
        for (int i = 0; i < Constants.STORAGE_PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(context,
                    Constants.STORAGE_PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                needPermission = true;
                break;
            }
        }
        return needPermission;
    }

    /**
     * 获取当前缺少的权限--需要请求或开启的权限
     */
    public static String getNeedPermissionMsg(Activity activity) {
        String msg = "当前游戏缺少以下必要权限:";
        for (int i = 0; i < Constants.PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(activity,
                    Constants.PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                // Unlike the boolean checks this loop does not break, so every missing permission
                // gets its own line. A permission that seletPermissionMsg does not handle adds an
                // empty line.
                msg += "\n" + seletPermissionMsg(Constants.PERMISSIONS[i]);
            }
        }
        msg += "\n请您允许所需要的权限才能正常游戏，请点击【确定】按钮进行权限授权";
        return msg;
    }


    //获取权限文字描述
    public static String seletPermissionMsg(String permissionType) {
        String msg = "";

        switch (permissionType) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                msg = "读取储存卡权限";
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                msg = "写入储存卡权限";
                break;
            case Manifest.permission.READ_PHONE_STATE:
                msg = "获取手机信息权限";
                break;
            case Manifest.permission.READ_SMS:
                msg = "读取手机短信权限";
                break;
            case Manifest.permission.SEND_SMS:
                msg = "发送手机短信权限";
                break;

            // Any other permission string returns the empty string.
            default:
                break;
        }
        return msg;
    }
}

/*
 * Checks a list of runtime permissions against the activity given at construction and returns the
 * ones not yet granted.
 */
package com.solsavio.sdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检查
 */
public class CheckPermissionUtil {
    private final Activity activity;

    public CheckPermissionUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * @return 未授予的权限，全部已授予时为 null
     */
    public String[] lacksPermissions(String[] permissions) {
        List<String> lacks = new ArrayList<>();
        // The result keeps the input order; an empty input returns null.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                lacks.add(permission);
            }
        }
        // Returns null rather than an empty array when nothing is missing, so callers test for
        // null.
        return lacks.isEmpty() ? null : lacks.toArray(new String[0]);
    }
}

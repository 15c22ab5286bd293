package com.yx.permission;

/**
 * Callback with one method, for the moment every permission has been granted.
 */
public interface PermissionListener {

    /**
     * 全部授权成功
     */
    void onAllPermissionGranted();
}

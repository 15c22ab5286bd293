/*
 * Requests runtime permissions from a separate Activity. startPermission launches this screen and
 * keeps the caller's listener in a static field. onCreate asks PermissionManager whether any
 * permission still needs requesting. The listener is told and cleared either right away, when
 * nothing is needed, or from onRequestPermissionsResult once the manager reports every permission
 * granted. Clearing the field after each grant means one stored listener fires once.
 */
package com.yx.gamesdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yx.gamesdk.log.Log;
import com.yx.permission.PermissionListener;
import com.yx.permission.PermissionManager;

public class PermissionActivity extends Activity {

    private static final String TAG = "yx";
    /**
     * Static so the launching code and this activity instance can share the listener without
     * passing it through the Intent.
     */
    public static InitPermissionListener initPermissionListener;

    public interface InitPermissionListener {
        void onGranted();
    }


    public static void startPermission(Context context, InitPermissionListener permissionListener) {
        Intent intent = new Intent(context, PermissionActivity.class);
        Log.e(TAG,"启动权限页");
        context.startActivity(intent);
        initPermissionListener=permissionListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG,"权限页面onCreate");
        // When needRequest is true the screen stays open, and the flow continues in
        // onRequestPermissionsResult.
        PermissionManager.getDefault().init(this);
        final boolean needRequest = PermissionManager.getDefault().isNeedrequestPermissons(this);
        if (!needRequest) {
            Log.e(TAG, "权限已经获取完毕");
            finish();
            // The static listener is gone in a restored process or after an earlier grant.
            if (initPermissionListener != null) {
                initPermissionListener.onGranted();
            }
            initPermissionListener=null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        android.util.Log.i(TAG, "onRequestPermissionsResult");
        // Only request code 1 is handled, so the permission request must be made with that code;
        // results for other codes are ignored.
        switch (requestCode) {
            case 1:                                                                         //申请权限的请求码
                PermissionManager.getDefault()                                              //调用封装的PermissionManager的onRequestPermissionsResult方法
                        .onRequestPermissionsResult(this,
                                1,
                                permissions, grantResults,
                                new PermissionListener() {                                  //回调的接口PermissionListener
                                    @Override
                                    public void onAllPermissionGranted() {                  //当所有权限允许后会回调
                                        Log.e(TAG, "权限已经获取完毕");
                                        if (initPermissionListener != null) {
                                            initPermissionListener.onGranted();
                                        }
                                        finish();
                                        initPermissionListener=null;
                                    }
                                });
                break;
            default:break;
        }
    }

}

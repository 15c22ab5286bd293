/*
 * A fragment that proxies permission requests. A caller records permissions with addPermission and
 * asks the system through requestPermissions. onRequestPermissionsResult then clears them from the
 * pending set and reports to the observer. The observer and the logging flag should be set before
 * the answer arrives, because with no observer only the pending set changes.
 */
package com.yx.permission;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.yx.gamesdk.log.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 无界面的权限请求 Fragment：向系统申请权限，并把每个结果交给 PermissionsObserver
 */
public class PermissionsFragment extends Fragment {

    /**
     * Results with any other code are ignored, so only requests made through
     * requestPermissions(String[]) are handled.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 42;
    private static final String TAG = "yx";

    /** 正在请求中的权限 */
    private final Set<String> mPendingPermissions = new HashSet<>();
    private PermissionsObserver mObserver;
    private boolean mLogging;

    public PermissionsFragment() {
    }

    public void setOnPermissionCallback(PermissionsObserver observer) {
        mObserver = observer;
    }

    public void setLogging(boolean logging) {
        mLogging = logging;
    }

    public void log(String message) {
        if (mLogging) {
            Log.d(TAG, message);
        }
    }

    public boolean containsPermission(String permission) {
        return mPendingPermissions.contains(permission);
    }

    public void addPermission(String permission) {
        mPendingPermissions.add(permission);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(@NonNull String[] permissions) {
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean isGranted(String permission) {
        return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean isRevoked(String permission) {
        // True when device policy has revoked the permission, in which case asking again can't
        // grant it.
        return getActivity().getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            return;
        }
        List<String> unGranted = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            log("onRequestPermissionsResult  " + permissions[i]);
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            // Removed whether granted or not, so containsPermission turns false once the answer is
            // in.
            mPendingPermissions.remove(permissions[i]);
            if (!granted) {
                unGranted.add(permissions[i]);
            }
            if (mObserver != null) {
                // The rationale flag is false both before a first request and after a denial with
                // "don't ask again", so it alone can't tell those two apart.
                mObserver.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])));
            }
        }
        if (mObserver == null) {
            return;
        }
        // The per-permission onNext calls come first, then onGranted or onDenied, then onComplete
        // with the denied names joined by commas. For example, a denied CAMERA gives
        // "android.permission.CAMERA", and an interrupted request with empty arrays reports
        // onGranted and "".
        if (unGranted.isEmpty()) {
            mObserver.onGranted();
        } else {
            mObserver.onDenied();
        }
        mObserver.onComplete(TextUtils.join(",", unGranted));
    }
}

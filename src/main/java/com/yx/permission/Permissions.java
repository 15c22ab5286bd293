/*
 * Requests runtime permissions through a PermissionsFragment added without a view under the tag
 * "yx" to the activity's, or the fragment's child, FragmentManager, found or created on first use.
 * ensureEach reports permissions through onNext: granted ones as granted, revoked ones as denied,
 * and the rest are added to the fragment's request set and asked for in one batch. When nothing
 * new is asked for and nothing is pending, it ends itself with onGranted or onDenied and then
 * onComplete; otherwise the answer comes later through the observer registered on the fragment.
 * Below API 23 everything is reported granted.
 */
package com.yx.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.yx.gamesdk.log.Log;

import java.util.ArrayList;
import java.util.List;

public class Permissions {
    private static final String TAG = "yx";
    /**
     * Stays null when the Fragment constructor runs below API 17, where getChildFragmentManager is
     * not available.
     */
    Lazy<PermissionsFragment> mPermissionsFragment;

    public Permissions(@NonNull Activity activity) {
        mPermissionsFragment = getLazySingleton(activity.getFragmentManager());
    }

    public Permissions(@NonNull Fragment fragment) {
        if (isJellyBeanMR1()) {
            mPermissionsFragment = getLazySingleton(fragment.getChildFragmentManager());
        }
    }

    /**
     * 观察和返回的权限
     */
    public void ensureEach(PermissionsObserver observer, String... permissions) {
        requestImplementation(observer, permissions);
    }

    /**
     * 逐个检查权限，未授权且未在请求中的权限交给fragment请求
     */
    private void requestImplementation(final PermissionsObserver permissionsObserver, final String... permissions) {
        // Below API 23 each name is reported granted, then onGranted and onComplete with an empty
        // name list.
        if (!isMarshMallow()) {
            // Below 6.0 every permission is granted at install.
            for (String permission : permissions) {
                permissionsObserver.onNext(new Permission(permission, true, false));
            }
            permissionsObserver.onGranted();
            permissionsObserver.onComplete("");
            return;
        }
        // From here on an empty request produces no callback at all.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        // Registered on the fragment before any request is sent, so later results reach this
        // observer.
        mPermissionsFragment.get().setOnPermissionCallback(permissionsObserver);
        List<String> unrequestedPermissions = new ArrayList<>();
        // Comma-separated names of every permission not yet granted, revoked ones included, for
        // example "A,B" when two are missing; passed to onComplete.
        StringBuilder unGrantedNames = new StringBuilder();
        boolean hasAllGranted = true;
        boolean hasPending = false;
        for (String permission : permissions) {
            mPermissionsFragment.get().log("Requesting permission " + permission);
            //查询已经授权的
            if (isGranted(permission)) {
                // Already granted, or we are not running on Android 6.0+
                permissionsObserver.onNext(new Permission(permission, true, false));

            } else {
                if (unGrantedNames.length() == 0) {
                    unGrantedNames.append(permission);
                } else {
                    unGrantedNames.append(",").append(permission);
                }
                hasAllGranted = false;
                //判断权限是否被策略撤销
                if (isRevoked(permission)) {
                    // Revoked by a policy, return a negative result.
                    mPermissionsFragment.get().log("Requesting permission isRevoked" + permission);
                    permissionsObserver.onNext(new Permission(permission, false, false));

                } else {
                    // Put the permission in the request list.
                    if (!mPermissionsFragment.get().containsPermission(permission)) {
                        unrequestedPermissions.add(permission);
                        mPermissionsFragment.get().addPermission(permission);
                    } else {
                        // Already requested: its result reaches this observer when it arrives.
                        hasPending = true;
                    }
                }
            }
        }

        // Once anything is requested or still pending, onGranted, onDenied and onComplete are not
        // called here.
        if (!unrequestedPermissions.isEmpty()) {
            Log.e("yx", "权限请求开始  requestImplementation");
            requestPermissionsFromFragment(unrequestedPermissions.toArray(new String[0]));
        } else if (hasAllGranted) {
            // Reached only when nothing new was requested and every name was already granted.
            permissionsObserver.onGranted();
            permissionsObserver.onComplete(unGrantedNames.toString());
        } else if (!hasPending) {
            // Every missing name was revoked here, since none was new or pending.
            permissionsObserver.onDenied();
            permissionsObserver.onComplete(unGrantedNames.toString());
        }
    }

    /**
     * permission fragment 发送请求通知
     */
    private void requestPermissionsFromFragment(String[] permissions) {
        if (!isMarshMallow()) {
            return;
        }
        if (mPermissionsFragment == null) {
            return;
        }
        // The only caller passes a non-empty array, so index 0 exists.
        Log.e("yx", "权限请求：requestPermissionsFromFragment :" + permissions[0]);
        mPermissionsFragment.get().log("requestPermissionsFromFragment " + TextUtils.join(", ", permissions));
        mPermissionsFragment.get().requestPermissions(permissions);
    }

    /**
     * 创造一个新的Fragment
     */
    private Lazy<PermissionsFragment> getLazySingleton(final FragmentManager fragmentManager) {
        return new Lazy<PermissionsFragment>() {
            private PermissionsFragment permissionsFragment;

            // Synchronized so concurrent first calls share one lookup; logging is switched on
            // once, when the fragment is first obtained.
            @Override
            public synchronized PermissionsFragment get() {
                if (permissionsFragment == null) {
                    permissionsFragment = getPermissionsFragment(fragmentManager);
                    permissionsFragment.setLogging(true);
                }
                return permissionsFragment;
            }
        };
    }

    /**
     * 通过FragmentManager 获取到权限PermissionsFragment。不存在则创建
     */
    private PermissionsFragment getPermissionsFragment(final FragmentManager fragmentManager) {
        PermissionsFragment permissionsFragment = null;
        try {
            // A fragment of another type under the same tag makes the cast throw; the exception is
            // caught, the result stays null, and a new fragment is added.
            permissionsFragment = (PermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isNewInstance = permissionsFragment == null;
        if (isNewInstance) {

            permissionsFragment = new PermissionsFragment();

            FragmentTransaction transaction = fragmentManager
                    .beginTransaction()
                    .add(permissionsFragment, TAG);
            // On API 24+ commitNowAllowingStateLoss attaches the fragment at once; older versions
            // commit and then flush with executePendingTransactions, so it is attached before any
            // request. The state-loss variants let this run after the activity saved its state.
            if (isNougat()) {
                transaction.commitNowAllowingStateLoss();
            } else {
                transaction.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
        }
        return permissionsFragment;

    }

    /**
     * 查询manager是否拥有指定的权限。判断权限是否已获取
     */
    public boolean isGranted(String permission) {
        // True below API 23 without touching the fragment, so none is created.
        return !isMarshMallow() || mPermissionsFragment.get().isGranted(permission);
    }

    /**
     * 判断权限是否被策略撤销
     */
    public boolean isRevoked(String permission) {
        return isMarshMallow() && mPermissionsFragment.get().isRevoked(permission);
    }

    /**
     * 懒加载接口
     */
    @FunctionalInterface
    public interface Lazy<V> {
        V get();
    }

    boolean isMarshMallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private boolean isNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    private boolean isJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}

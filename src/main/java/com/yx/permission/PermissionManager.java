/*
 * Walks the user through runtime permission prompts one permission at a time. init records which
 * entries of the permissions array are not yet granted, and isNeedrequestPermissons asks for the
 * first of them with request code 1. The host activity must forward each result to
 * onRequestPermissionsResult, where a grant drops the head of the list and asks for the next. A
 * denial shows a dialog whose left button finishes the activity and whose right button asks again,
 * or from the fourth press on opens the app's settings page, whose return must be forwarded to
 * onActivityForResult. All of this lives in one shared instance, and the listener is kept until
 * the list empties, then notified and dropped.
 */
package com.yx.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.yx.gamesdk.dialog.CommomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionManager {
    private String TAG = "yx";
    private int mRejectTime = 0;
    /**
     * Request code for the settings-page launch; onActivityForResult reacts only to it, which
     * keeps it apart from code 1 used for the runtime prompts.
     */
    public static final int PERMISSIONREQUEST = 10086;
    /**
     * Built by getDefault and set to null by onDestroy, after which the next getDefault starts
     * over with the default permissions and a reject count of zero.
     */
    private static PermissionManager instance;
    /**
     * init and isPermissionResultByGranted walk this array, and addPermission replaces it with a
     * longer copy.
     */
    private String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * Queue of permissions still missing, rebuilt by init; its head is the one currently being
     * asked for, and a grant removes exactly that head.
     */
    private List<String> unGrantedPermissionList = new ArrayList<String>();

    /**
     * Taken from the first result that arrives while permissions are pending, because
     * onActivityForResult receives no listener of its own.
     */
    PermissionListener mPermissionLinstener;

    public static PermissionManager getDefault() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                instance = new PermissionManager();
            }
        }
        return instance;
    }

    /**
     * 研发需要添加额外的权限
     */
    public PermissionManager addPermission(String newPermission) {
        // Arrays.asList gives a fixed-size view, so the entries are copied into an ArrayList
        // before adding; with the default three entries the new array has four. Duplicates are not
        // filtered, and the queue only sees the addition after the next init.
        List list = Arrays.asList(permissions);
        List newlist = new ArrayList(list);
        newlist.add(newPermission);
        String[] newarray = new String[newlist.size()];
        newlist.toArray(newarray);
        permissions = newarray;
        return this;
    }

    public void init(Context context) {
        initUnGrantedList(context);
    }

    /**
     * 检查权限
     */
    private void initUnGrantedList(Context context) {
        // Cleared first so repeated calls, such as on return from settings, rebuild the queue
        // instead of appending to it.
        unGrantedPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "添加权限：" + permissions[i]);
                unGrantedPermissionList.add(permissions[i]);
            }
        }
    }

    /**
     * Returns true only when a prompt was actually sent; false means nothing is missing or the
     * device is below API 23, and the caller may go on. Only the queue head is requested, under
     * code 1, which onRequestPermissionsResult expects.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean isNeedrequestPermissons(Activity activity) {
        boolean flag = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.i(TAG, "Build.VERSION.SDK_INT >= Build.VERSION_CODES.M");
            if (unGrantedPermissionList == null || unGrantedPermissionList.size() == 0) {
            } else {
                String requested = unGrantedPermissionList.get(0);
                Log.i(TAG, "requestPermissions is " + requested);
                ActivityCompat.requestPermissions(activity, new String[]{requested}, 1);
                //请求权限后，下面判断权限的逻辑会在onRequestPermissionsResult回调中执行
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 检查是否还有未授权的权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkPermissons(Activity activity) {
        // Answers from the queue built by init without asking the system again, so it is only as
        // fresh as the last init; below API 23 it is always false.
        boolean flag = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.i(TAG, "Build.VERSION.SDK_INT >= Build.VERSION_CODES.M");
            if (unGrantedPermissionList == null || unGrantedPermissionList.size() == 0) {
                //没有未授权权限
            } else {
                //还有未授权权限
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 权限是否都获取成功
     */
    public boolean isPermissionResultByGranted(Activity activity) {
        // Unlike checkPermissons this queries the system live for every entry; an empty array
        // yields true.
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 具体检测所有的权限
     */
    private void checkAllpermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "READ_EXTERNAL_STORAGE is GRANTED");
        } else {
            Log.i(TAG, "READ_EXTERNAL_STORAGE is denied");
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "WRITE_EXTERNAL_STORAGE is GRANTED");
        } else {
            Log.i(TAG, "WRITE_EXTERNAL_STORAGE is denied");
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "READ_PHONE_STATE is GRANTED");
        } else {
            Log.i(TAG, "READ_PHONE_STATE is denied");
        }
    }

    /**
     * 回调获得权限结果
     */
    public void onRequestPermissionsResult(Activity activity, final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, PermissionListener permissionListener) {
        // Results with another request code or without a listener are ignored, so the host can
        // forward every result here.
        if ((requestCode == 1) && (null != permissionListener)) {
            /*判断unGrantedPermissionList是否为空*/
            if (unGrantedPermissionList.size() == 0) {
                /*没有未申请的权限，删除掉监听,回调给SDK所有权限申请完成*/
                permissionListener.onAllPermissionGranted();
                clear();
            } else {
                // Empty arrays arrive when the prompt is interrupted; returning leaves the queue
                // as it was, so the same head is asked for next time.
                if (0 == permissions.length || 0 == grantResults.length) {
                    return;
                }
                // Only the first listener is kept until clear runs.
                if (mPermissionLinstener == null) {
                    mPermissionLinstener = permissionListener;
                }

                //拒绝
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // Each prompt carries one permission, so index 0 is the whole answer. On
                    // denial the queue keeps its head and the dialog decides whether to ask again.
                    Log.i(TAG, "denied permission ");
                    logPermissionList();
                    Log.i(TAG, "requestPermissions is " + permissions[0]);
                    //在点击拒绝的时候，调用shouldShowRequestPermissionRationale()会判断你是否点了「不再提示」，
                    // 如果用户选择了这一选项，会返回false；如果没有选择，会返回true。
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                        showRequestDialog(activity, permissions[0]);
                    } else {
                        //禁止询问
                        showRequestDialog(activity, permissions[0]);
                    }
                }
                //如果授权了，继续下一个
                else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Removing index 0 relies on the head being the permission just answered.
                    // Example: [READ, WRITE, PHONE] becomes [WRITE, PHONE] and WRITE is requested;
                    // once PHONE is granted the queue is empty and the listener is told.
                    unGrantedPermissionList.remove(0);
                    Log.i(TAG, "granted permission ");
                    logPermissionList();
                    //所有权限申请完成。回调给SDK所有权限申请完成
                    if (unGrantedPermissionList.size() == 0) {
                        permissionListener.onAllPermissionGranted();
                        clear();
                    } else {
                        String requested = unGrantedPermissionList.get(0);
                        Log.i(TAG, "requestPermissions is " + requested);
                        ActivityCompat.requestPermissions(activity, new String[]{requested}, 1);
                        //请求权限后，下面判断权限的逻辑会在onRequestPermissionsResult回调中执行
                    }
                }
            }
        }
    }

    private void logPermissionList() {
        for (int i = 0; i < unGrantedPermissionList.size(); i++) {
            Log.i(TAG, "剩下的申请的权限是： " + unGrantedPermissionList.get(i));
        }
    }

    /**
     * Uses the shared CommomDialog instance and makes it non-cancelable so the user must pick a
     * button.
     */
    private void showRequestDialog(final Activity activity, String permission) {
        String content = seletPermissionMsg(permission);
        CommomDialog.getDefault().setContent(content).setTitle("权限设置").setDiaCancelable(false).setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommomDialog.getDefault().dismiss();
                activity.finish();
            }
        }).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommomDialog.getDefault().dismiss();
                // mRejectTime counts right-button presses and is only reset by a new instance.
                // Presses one to three see counts 0 to 2 and ask again; the fourth, with count 3,
                // and every later press open settings.
                if (mRejectTime >= 3) {
                    //被拒绝3次进入设置页面
                    toSetPermission(activity);
                } else {
                    //再次拉起权限页面,这个里面也会更新权限
                    isNeedrequestPermissons(activity);
                }
                mRejectTime++;
            }
        }).show(activity.getFragmentManager(), "showRequestDialog");
    }

    //跳转到应用详情设置页面
    private void toSetPermission(Activity activity) {
        // Opens this app's details page in system settings; launching for a result with
        // PERMISSIONREQUEST routes the return to onActivityForResult.
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, PERMISSIONREQUEST);
    }

    //选择显示权限文案
    private String seletPermissionMsg(String permission) {
        String permissionContent = "当前游戏缺少必要的";
        // Permissions outside the three listed cases, such as those from addPermission, get only
        // the common opening and closing text.
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                permissionContent += "读取储存卡权限";
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permissionContent += "写入储存卡权限";
                break;
            case Manifest.permission.READ_PHONE_STATE:
                permissionContent += "获取手机信息权限";
                break;
            default:
                break;
        }
        permissionContent += ",请您允许所需要的权限才能正常游戏，请点击【确定】按钮进行权限授权";
        return permissionContent;
    }

    //从设置页面返回
    public void onActivityForResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityForResult ");
        // init rebuilds the queue from live state; if something is still missing a new prompt goes
        // out and the flow resumes in onRequestPermissionsResult, otherwise the stored listener is
        // told everything is granted.
        if (requestCode == PERMISSIONREQUEST) {
            init(activity);
            if (!isNeedrequestPermissons(activity)) {
                //所有权限申请完成。回调给SDK所有权限申请完成
                if (mPermissionLinstener != null) {
                    mPermissionLinstener.onAllPermissionGranted();
                }
                clear();
            }
        }
    }

    public void onDestroy() {
        // Only the static reference is dropped; code still holding this object keeps its queue and
        // listener.
        instance = null;
    }


    /**
     * 所有SDK所需要的权限都回调了
     */
    private void clear() {
        mPermissionLinstener = null;
    }
}

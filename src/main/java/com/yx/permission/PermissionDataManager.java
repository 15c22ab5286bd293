/*
 * Runs the SDK's runtime-permission flow one entry at a time, then reports success to a listener.
 * The constructor builds a list of YxPermission entries, storage first and then phone state.
 * checkPermission picks the first entry that is still ungranted and unprocessed, shows a tips
 * dialog, a system request or a go-to-settings dialog, records the outcome on that entry, and
 * calls itself again. SPUtils flags remember which permissions were already requested and that the
 * flow finished. When no entry is left, prepareStartActivity stores FIRST and calls
 * onPermissionSucc.
 */
package com.yx.permission;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.yx.gamesdk.dialog.CommomDialog;
import com.yx.gamesdk.net.model.YxPermission;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gather.SDK;
import com.yx.gather.connect.ConnectSDK;

import java.util.ArrayList;
import java.util.List;

public class PermissionDataManager {

    public interface PermissionListern {
        void onPermissionSucc(int code, String msg);

        void onPermissionReject(int code, String msg);
    }

    /**
     * Optional: every success path checks it for null, so without a listener the flow ends with no
     * callback.
     */
    private PermissionListern permissionListern;

    //用户一级页面是否同意的标识
    public static final String AGREEMENT = "agreement";
    /**
     * Written by prepareStartActivity when the flow ends; initPermissionData only reads it to log
     * it.
     */
    public static final String FIRST = "first";
    /**
     * An empty value stored under this key sends the flow through agreeLog, which then stores it.
     */
    public static final String LOG = "log";

    public static final int SUCCESS_PERMISSION = 200;
    public static final int SUCCESS_AGREEMENT = 201;//用户同意协议


    /**
     * Ordered list that checkPermission scans. An entry's position is the index that the dialogs
     * and callbacks use to write its result back.
     */
    private List<YxPermission> mPermissionTips;

    public PermissionDataManager() {
        initPermissionData();
    }

    public void setPermissionListern(PermissionListern permissionListern) {
        this.permissionListern = permissionListern;
    }

    public void addPermission(List<YxPermission> permission) {
        // Appends only when the list already has entries, so if init left it empty the call does
        // nothing. New entries go after the built-in ones and are visited last. A null argument
        // throws.
        if (mPermissionTips != null && mPermissionTips.size() > 0) {
            for (int i = 0; i < permission.size(); i++) {
                mPermissionTips.add(permission.get(i));
            }
        }
    }

    private void initPermissionData() {
        mPermissionTips = new ArrayList<>();
        List<String[]> permissionTipsList = new ArrayList<>();
        // Each String[] is one entry. Only its first permission is checked against the grant state
        // and used as the preference key, while the whole array is sent in the system request.
        permissionTipsList.add(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        permissionTipsList.add(new String[]{Manifest.permission.READ_PHONE_STATE});
        try {
            //暂时写死
            String[] permissionTitleList = new String[]{"存储权限申请", "设备号权限申请"};
            // Titles and contents are matched to permissionTipsList by index, so the three lists
            // need the same length. A shorter array throws ArrayIndexOutOfBoundsException; the
            // catch below logs it and keeps only the entries added so far.
            String[] permissionContentList = new String[]{"用于访问您的存储空间，向您提供保存注册时的账号密码到相册以及游戏资源缓存、更新、下载游戏资源包的服务，如您拒绝，注册的账号将不能以截图形式保存至相册，并且在游戏需要更新时，游戏可能无法正常运行。", "示例科技和样例科技需要收集设备信息(IMEI/OAID)来跟踪账号和角色的登录习惯在您丢失账号或角色异常时，用于账号找回和角色异常恢复，如您拒绝，则可能在您账号或者角色发生异常时，存在账号或者角色无法证明归属的风险，但是不会影响其它功能的使用。"};
            String first = (String) SPUtils.get(BaseInfo.gApplicaitonContext, FIRST, "");
            Log.e("yx", "PermissionDataManager first = " + first);
            for (int i = 0; i < permissionTipsList.size(); i++) {
                YxPermission permissionTips = new YxPermission();
                permissionTips.setTitle(permissionTitleList[i]);
                permissionTips.setContent(permissionContentList[i]);
                permissionTips.setPermissions(permissionTipsList.get(i));
                //已请求过的权限不再视为首次请求
                String value = (String) SPUtils.get(BaseInfo.gApplicaitonContext, permissionTips.getPermissions()[0], "");
                if (!TextUtils.isEmpty(value))
                    permissionTips.setFirstRequest(false);
                mPermissionTips.add(permissionTips);
            }
        } catch (Exception e) {
            Log.e("yx", "init_before权限信息错误 -> " + e.toString());
            e.printStackTrace();
        }
    }


    /**
     * 用户同意条款
     */
    private void agreementResult() {
        // Records agreement, then follows the same LOG-based path as initShowAgreementDialog.
        SPUtils.put(BaseInfo.gApplicaitonContext, AGREEMENT, AGREEMENT);

        String value = (String) SPUtils.get(BaseInfo.gApplicaitonContext, LOG, "");
        if (TextUtils.isEmpty(value)) {
            agreeLog();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        } else {
            if (permissionListern != null)
                permissionListern.onPermissionSucc(SUCCESS_PERMISSION, "权限获取成功");
        }
    }

    /**
     * 用户同意隐私声明,将LOG缓存
     */
    private void agreeLog() {
        // Because LOG is stored first, later calls skip this step and go straight to the
        // permission check.
        SPUtils.put(BaseInfo.gApplicaitonContext, LOG, AGREEMENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        } else {
            if (permissionListern != null)
                permissionListern.onPermissionSucc(SUCCESS_PERMISSION, "权限获取成功");
        }
    }


    /**
     * 通过检测所需的权限，来去申请权限或者开始游戏
     * 1、按照 {@link #mPermissionTips} 中的顺序遍历，选择第一个未授权且未处理(-100)的权限
     * 2、首次请求或系统仍允许弹出请求时，显示权限提示弹窗
     * 3、否则标记为拒绝(-1)，显示去设置开启权限的弹窗
     * 4、全部处理完毕后开始游戏
     */
    private void checkPermission() {
        YxPermission check = null;
        int index = -1;
        // An entry is selected only when the API level is M or above, its first permission is not
        // granted, and its result is still -100. Below M nothing is selected, so the flow goes
        // straight to prepareStartActivity. Example: with storage granted and phone state
        // ungranted at -100, index 1 is selected. Once an entry holds 1 or -1, no later scan
        // selects it.
        for (int i = 0; i < mPermissionTips.size(); i++) {
            Log.e("yx",  "自身权限："+mPermissionTips.get(i).getPermissions()[0]+"--"+mPermissionTips.size());
            Log.e("yx", "自检："+ActivityCompat.checkSelfPermission(SDK.getInstance().getContext(), mPermissionTips.get(i).getPermissions()[0]));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(BaseInfo.gApplicaitonContext,
                    mPermissionTips.get(i).getPermissions()[0]) && mPermissionTips.get(i).getResult() == -100) {
                check = mPermissionTips.get(i);
                index = i;

                break;
            }
        }
        // When nothing is selected, each remaining entry is either granted or already has a
        // result, so the flow finishes. An entry left at -1 does not block success.
        if (check != null) {
            if (check.getResult() == -100) {
                //这个权限第一次请求，或者系统仍允许弹出权限请求
                if (check.isFirstRequest() || ActivityCompat.shouldShowRequestPermissionRationale(SDK.getInstance().getContext(), check.getPermissions()[0])) {
                    //是否显示权限提示Dialog
                    showPermissionTipsDialog(check, index);
                } else {
                    //设置权限结果
                    mPermissionTips.get(index).setResult(-1);
                    // Setting -1 before the settings dialog opens keeps the next scan from
                    // selecting this entry again.
                    check.setResult(-1);
                    //之前选择的不提示,弹出权限指向对话框
                    showPermissionConfirmDialog(check, index);
                }
            } else if (check.getResult() == -1) {
                showPermissionConfirmDialog(check, index);
            } else if (check.getResult() == -1) {
                //去设置弹窗
                showPermissionConfirmDialog(check, index);
            } else {
                //其他:一般是授权成功的  最后的返回
                prepareStartActivity();
            }
        } else {
            //所有权限选择完毕
            prepareStartActivity();
        }
    }


    /**
     * 判断缓存，是否直接走在线申请权限流程
     */
    public void initShowAgreementDialog() {
        // Public entry point. The first run goes through agreeLog to store LOG; later runs check
        // permissions directly. Below API level M the listener is told of success with no request
        // made.
        String value = (String) SPUtils.get(BaseInfo.gApplicaitonContext, LOG, "");
        if (TextUtils.isEmpty(value)) {
            agreeLog();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        } else {
            if (permissionListern != null)
                permissionListern.onPermissionSucc(SUCCESS_PERMISSION, "权限获取成功");
        }
    }

    /**
     * 所有存储权限申请完毕 主要是将标识存储
     */
    private void prepareStartActivity() {
        // Stored so a later launch can read it. This is the only way checkPermission reports
        // success.
        SPUtils.put(BaseInfo.gApplicaitonContext, FIRST, FIRST);
        if (permissionListern != null)
            permissionListern.onPermissionSucc(SUCCESS_PERMISSION, "权限获取成功");
    }

    /**
     * 申请权限(拒绝)提示：取消|去授权
     * yxPermission   需要的权限配置信息
     * rePermissionIndex 当前配置信息在mPermissionTips中的下标
     *
     * @param yxPermission
     * @param rePermissionIndex
     */
    private void showPermissionConfirmDialog(final YxPermission yxPermission,final int rePermissionIndex) {
        // The message is the entry's content. The dialog cannot be cancelled, so the user has to
        // press one of the two buttons.
        AlertDialog dialog = new AlertDialog.Builder(SDK.getInstance().getContext()).setMessage(yxPermission.getContent())
                .setCancelable(false)
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The button labelled cancel ends the whole process.
                        System.exit(0);
                    }
                })
                .setNegativeButton("去开启权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", SDK.getInstance().getContext().getPackageName(), null);
                        intent.setData(uri);
                        // Request code 200 is what onActivityResult matches in order to rescan.
                        // Because this entry is already at -1, the rescan moves on to the next
                        // unprocessed entry or finishes.
                        SDK.getInstance().getContext().startActivityForResult(intent, 200);
                    }
                }).create();
        dialog.show();
    }

    /**
     * 首次请求权限 的弹框提示
     *
     * @param permissionTips
     * @param index
     */
    private void showPermissionTipsDialog(final YxPermission permissionTips,final int index) {
        String content = permissionTips.getContent();
        // Non-empty text from ConnectSDK's police check replaces the built-in content. Both
        // storage permissions use the storage text, and only the entry's first permission is
        // compared.
        if (permissionTips.getPermissions()[0].equals(Manifest.permission.READ_PHONE_STATE) && !TextUtils.isEmpty(ConnectSDK.getInstance().getPoliceCheck().getPhonecontent())) {
            content = ConnectSDK.getInstance().getPoliceCheck().getPhonecontent();
        } else if (permissionTips.getPermissions()[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !TextUtils.isEmpty(ConnectSDK.getInstance().getPoliceCheck().getStoragecontent())) {
            content = ConnectSDK.getInstance().getPoliceCheck().getStoragecontent();
        } else if (permissionTips.getPermissions()[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE) && !TextUtils.isEmpty(ConnectSDK.getInstance().getPoliceCheck().getStoragecontent())) {
            content = ConnectSDK.getInstance().getPoliceCheck().getStoragecontent();
        }
        // A value of 1 shows the explanatory dialog first and 0 goes straight to the system
        // request. Any other value shows nothing, and the flow waits until checkPermission is
        // called again.
        if (permissionTips.getIsShowDialog() == 1) {

            final CommomDialog commomDialog = new CommomDialog();
            commomDialog.setTitle(permissionTips.getTitle()).setContent(content).setDiaCancelable(false).setRightText("同意").setLeftText("拒绝").setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commomDialog.dismiss();
                    showPermissionDialog(permissionTips, index);
                }
            }).setLiftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取消
                    commomDialog.dismiss();
                    //设置权限结果
                    mPermissionTips.get(index).setResult(-1);
                    // Rejecting here marks the entry -1 without making a system request, so the
                    // rescan moves on to the next entry instead of showing the settings dialog.
                    checkPermission();
                }
            });
            // The fragment tag is the entry's first permission name.
            commomDialog.show(SDK.getInstance().getContext().getFragmentManager(), mPermissionTips.get(index).getPermissions()[0]);

        } else if (permissionTips.getIsShowDialog() == 0) {
            showPermissionDialog(permissionTips, index);

        }
    }

    /**
     * 在线权限申请
     *
     * @param permissionTips
     * @param index
     */
    private void showPermissionDialog(final YxPermission permissionTips, final int index) {
        Log.e("yx", "在线权限请求开始");
        // Cleared in memory here and saved under the permission name below, so neither this
        // session nor a later launch treats the entry as a first request.
        mPermissionTips.get(index).setFirstRequest(false);
        //存储是否有权限请求过
        SPUtils.put(BaseInfo.gApplicaitonContext, permissionTips.getPermissions()[0], "request");
        Permissions permissionsReq = new Permissions(SDK.getInstance().getContext());
        // Requests every permission in the entry's array together. onGranted and onDenied each
        // record 1 or -1 and rescan; onNext and onComplete do nothing.
        permissionsReq.ensureEach(new PermissionsObserver() {
            @Override
            public void onNext(Permission permission) {

            }

            @Override
            public void onComplete(String unGrantedNames) {
            }

            //发送的权限全部同意
            @Override
            public void onGranted() {
                //设置权限结果 同意的
                mPermissionTips.get(index).setResult(1);
                //再次检查判断是否有权限没有通过
                checkPermission();
            }

            //有权限没有通过
            @Override
            public void onDenied() {

                //设置权限结果 不通过 -1
                mPermissionTips.get(index).setResult(-1);
                //再次检查判断是否有权限没有通过
                checkPermission();
            }
        }, permissionTips.getPermissions());

    }

    /**
     * 从设置页等返回后重新检查权限
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 200 matches the settings screen opened by showPermissionConfirmDialog; requests
        // with other codes are ignored.
        if (requestCode == 200 || requestCode == 20500)
            checkPermission();
    }
}

/*
 * Runs the version check. checkUpdate stores the activity and callback, reads the installed
 * versionCode and asks SystemService with request code 16, registering this object as the HTTP
 * callback. onResponse shows a dialog when ret is 1 and then forwards the result; onFailure only
 * logs and forwards. The dialog's update button hands the URL to the download plugin when the
 * plugin supports "download", and otherwise opens the URL in a browser. Each check overwrites the
 * stored activity and callback, so a reply goes to the most recent caller.
 */
package com.solsavio.sdk.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.GrUpdateInfo;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.plugin.SolsavioDownload;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.LogUtil;

/**
 * 版本更新：登录验证后把本包的versionCode报给服务端，有新版本时弹框提示（强制更新不能取消）。
 * 下载交给下载插件，没有下载插件时用浏览器打开下载地址。callBack不为空时也拿到检查结果。
 */
public class GrCheckUpdate implements HttpCallBack {
    private static GrCheckUpdate instance;
    /**
     * Set before the request goes out so it is there when the reply arrives; the dialog and the
     * browser intent both use it.
     */
    private Activity activity;
    private HttpCallBack callBack;

    public static GrCheckUpdate getInstance() {
        if (instance == null) {
            instance = new GrCheckUpdate();
        }
        return instance;
    }

    public void checkUpdate(Activity activity, String username, HttpCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        // If the package lookup fails, the check is sent with versionCode 0.
        int versionCode = 0;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Request code 16 is what the forwarded callback receives on both success and failure.
        SystemService.getInstance().checkUpdate(activity, 16, username, versionCode, this);
    }

    @Override
    public void onFailure(int requestCode, String msg) {
        LogUtil.i("check update fail: " + msg);
        if (callBack != null) {
            callBack.onFailure(requestCode, msg);
        }
    }

    @Override
    public void onResponse(int requestCode, Object result) {
        // The cast relies on SystemService.checkUpdate asking for a GrUpdateInfo bean.
        GrUpdateInfo info = (GrUpdateInfo) result;
        // The dialog appears only for ret 1, but the callback below is told about every reply.
        if (info.getRet() == 1) {
            showUpdate(info);
        }
        if (callBack != null) {
            callBack.onResponse(requestCode, info);
        }
    }

    private void showUpdate(final GrUpdateInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, GrR.style.gr_LoginDialog)
                .setTitle("发现新版本 " + info.getVersion())
                .setMessage(info.getMsg())
                .setCancelable(info.getForce() != 1)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(info);
                    }
                });
        // A forced update gets no "later" button, so updating is the only choice offered.
        if (info.getForce() != 1) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private void download(GrUpdateInfo info) {
        if (SolsavioDownload.getInstance().isSupport("download")) {
            // The force flag is passed on as the third argument.
            SolsavioDownload.getInstance().download(info.getUrl(), false, info.getForce() == 1);
        } else {
            // Without the plugin, the URL is opened with ACTION_VIEW.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl())));
        }
    }
}

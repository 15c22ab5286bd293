/*
 * Asks the server whether an update is required and, for a response type of 1 or 2, opens
 * VersionUpdateDialog on the calling activity. checkVersion stores the activity and sends the
 * request. The success callback passes the response to showUpdateView, which copies its fields
 * into the dialog arguments.
 */
package com.yx.gamesdk.versionupdates;

import android.app.Activity;
import android.os.Bundle;

import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.VersionUpdateBean;

import java.io.File;

/**
 * 版本更新
 */
public class VersionUpdateManager {

    private static VersionUpdateManager defaultInstance;

    private File targetApkFile;

    private Activity context;

    /**
     * Created lazily with double-checked locking, so concurrent first calls share one instance.
     */
    public static VersionUpdateManager getDefault() {
        if (defaultInstance == null) {
            synchronized (VersionUpdateManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new VersionUpdateManager();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 检查版本更新
     */
    public void checkVersion(Activity activity) {
        // Kept so the asynchronous callback can reach this activity's fragment manager; a later
        // call replaces it.
        this.context = activity;
        SDKHttpUtils.getInstance().postBASE_URL().addDo("forcedUpdate")
                .build()
                .execute(new CallBackAdapter<VersionUpdateBean>(VersionUpdateBean.class) {
                    @Override
                    protected void onNext(VersionUpdateBean result) {
                        if (result.getData() != null) {
                            // A null data payload or any other type shows nothing, and request
                            // errors are ignored as well.
                            if (result.getData().getType() == 1 || result.getData().getType() == 2) {
                                showUpdateView(result);
                            }
                        }
                    }

                    @Override
                    protected void onError(int ret, String msg) {

                    }
                });

    }

    /**
     * 展示版本更新弹框
     */
    private void showUpdateView(VersionUpdateBean versionUpdateBean) {
        VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putString(VersionUpdateDialog.TEXT, versionUpdateBean.getData().getText());
        bundle.putString(VersionUpdateDialog.URL, versionUpdateBean.getData().getUrl());
        // TYPE decides whether the dialog can be closed, and DOWN_TYPE whether download goes
        // through a browser or the in-app dialog.
        bundle.putInt(VersionUpdateDialog.TYPE, versionUpdateBean.getData().getType());
        bundle.putInt(VersionUpdateDialog.DOWN_TYPE, versionUpdateBean.getData().getDown_type());
        versionUpdateDialog.setArguments(bundle);
        versionUpdateDialog.show(context.getFragmentManager(), "versionUpdateDialog");
    }
}

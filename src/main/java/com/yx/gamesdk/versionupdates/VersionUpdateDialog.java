/*
 * Shows a non-cancelable update prompt whose text, download URL, TYPE and DOWN_TYPE come from the
 * fragment arguments. With DOWN_TYPE 1, the confirm button opens the URL in an external app and
 * shows a tips dialog; otherwise it hands URL, TYPE and text to an in-app download dialog. After
 * confirming, TYPE 1 closes this prompt, while TYPE 2 keeps it open and hides the back button so
 * it cannot be closed. onStart sizes the window from the screen's shorter side.
 */
package com.yx.gamesdk.versionupdates;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yx.gamesdk.dialog.BaseDialogFragment;
import com.yx.gamesdk.utils.Utils;

/**
 * 版本更新弹框
 */
public class VersionUpdateDialog extends BaseDialogFragment {

    /**
     * Argument keys shared with VersionUpdateManager and with the download dialog built here.
     */
    public static final String URL = "url";
    public static final String TYPE = "type";
    public static final String TEXT = "text";
    public static String DOWN_TYPE = "down_type";
    private TextView yx_tv_version_upgrade;
    private TextView yx_tv_confirm;
    private ImageView yx_iv_dialog_back;

    @Override
    public String getLayoutId() {

        return "yx_view_versionundate";
    }

    @Override
    public void initView(View view) {
        // Blocks back-key and outside-touch dismissal, so the buttons are the only way to close
        // the prompt.
        setCancelable(false);
        yx_tv_version_upgrade = view.findViewById(Utils.addRInfo("id", "yx_tv_version_upgrade"));
        yx_tv_version_upgrade.setText(getArguments().getString(TEXT));
        yx_tv_confirm = view.findViewById(Utils.addRInfo("id", "yx_tv_confirm"));
        yx_tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Bundle.getInt returns 0 for a missing key, so without DOWN_TYPE the in-app
                    // download dialog is chosen.
                    if (getArguments().getInt(DOWN_TYPE) == 1) {
                        openBrowser();
                    } else {
                        showDownLoaddialog();
                    }
                    // Only TYPE 1 dismisses after confirming; other types leave this prompt
                    // beneath the download or tips dialog.
                    if (getArguments().getInt(TYPE) == 1) {
                        dismissAllowingStateLoss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        yx_iv_dialog_back = view.findViewById(Utils.addRInfo("id", "yx_iv_dialog_back"));
        yx_iv_dialog_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        //类型为2时隐藏返回按钮，不能返回
        if (getArguments().getInt(TYPE) == 2) {
            yx_iv_dialog_back.setVisibility(View.GONE);
        }
    }

    /**
     * 显示下载弹框
     */
    private void showDownLoaddialog() {
        DownLoadDialog downLoadDialog = new DownLoadDialog();
        Bundle bundle = new Bundle();
        bundle.putString(URL, getArguments().getString(URL));
        bundle.putInt(TYPE, getArguments().getInt(TYPE));
        bundle.putString(TEXT, getArguments().getString(TEXT));
        downLoadDialog.setArguments(bundle);
        if (!downLoadDialog.isAdded() && !downLoadDialog.isVisible() && !downLoadDialog.isRemoving()) {
            // Added by tagged transaction with commitAllowingStateLoss, which does not throw if
            // the activity state was already saved.
            getFragmentManager().beginTransaction().add(downLoadDialog, "downLoadDialog").commitAllowingStateLoss();
        }
    }

    /**
     * 跳转浏览器下载
     */
    private void openBrowser() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getArguments().getString(URL)));
            // If no activity can handle the ACTION_VIEW intent, startActivity throws, the catch
            // below absorbs it, and the tips dialog is not shown.
            getActivity().startActivity(intent);

            DownloadTipsDialog tipsDialog = new DownloadTipsDialog();
            if (!tipsDialog.isAdded() && !tipsDialog.isVisible() && !tipsDialog.isRemoving()) {
                getFragmentManager().beginTransaction().add(tipsDialog, "tipsDialog").commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        this.mContext.getWindowManager().getDefaultDisplay()
                .getMetrics(dmDisplayMetrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Both dimensions use the shorter screen side, 90% of it for width and 80% for height;
            // e.g. 1920x1080 gives a 972x864 window in either orientation.
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                getDialog().getWindow().setLayout((int) ((dmDisplayMetrics.heightPixels) * 0.9),
                        (int) (dmDisplayMetrics.heightPixels * 0.8));
            } else {
                getDialog().getWindow().setLayout((int) ((dmDisplayMetrics.widthPixels) * 0.9),
                        (int) (dmDisplayMetrics.widthPixels * 0.8));
            }

        }
    }
}

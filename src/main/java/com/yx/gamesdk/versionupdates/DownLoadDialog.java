/*
 * Dialog fragment that runs the app update download through DownLoadUtils, shows its percent,
 * megabytes and speed, and starts the APK installer when it finishes. initView reads the url and
 * hint text from the fragment arguments, starts the download and registers a network observer.
 * That observer restarts the download whenever the connection comes back, and onDestroyView
 * removes it. The dialog cannot be cancelled, so the close icon, which also stops the connection,
 * is its only way out.
 */
package com.yx.gamesdk.versionupdates;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yx.gamesdk.dialog.BaseDialogFragment;
import com.yx.gamesdk.utils.Utils;

import java.io.File;
import java.text.DecimalFormat;

public class DownLoadDialog extends BaseDialogFragment implements View.OnClickListener {

    private LoadingProgress yx_progress;
    private TextView yx_tv_confirm;
    private TextView yx_tv_hint;
    private TextView yx_tv_top_title;
    private TextView yx_tv_percent;
    private TextView yx_speed;
    private ImageView yx_iv_close_dia;
    private String textHint;
    private File apkFile;
    private String apkName;
    /**
     * Static, so it holds the observer of the most recently created dialog; that observer is the
     * one unregistered in onDestroyView.
     */
    protected static NetStateReceiver.NetChangeObserver mNetChangeObserver = null;

    @Override
    public String getLayoutId() {
        return "yx_dialog_download";
    }

    @Override
    public void initView(View view) {

        int type = getArguments().getInt("type");
        final String text = getArguments().getString("text");

        yx_progress = (LoadingProgress) view.findViewById(Utils.addRInfo("id", "yx_progress"));
        yx_tv_confirm = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_confirm"));
        yx_tv_hint = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_hint"));
        yx_tv_hint.setText("为了更好的游戏体验，请更新最新版本");
        yx_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));
        yx_tv_percent = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_percent"));
        yx_speed = (TextView) view.findViewById(Utils.addRInfo("id", "yx_speed"));
        yx_speed.setVisibility(View.GONE);
        yx_tv_confirm.setOnClickListener(this);
        // Back presses and outside touches do not close the dialog; only the close icon dismisses
        // it.
        setCancelable(false);
        final String url = getArguments().getString("url");

        yx_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        textHint = getArguments().getString("text");
        yx_tv_hint.setText(textHint);

        mNetChangeObserver = new NetStateReceiver.NetChangeObserver() {
            @Override
            public void onNetConnected(int networkType) {
                Log.e("yx", "有网了");
                // DownLoadUtils resumes from the partial file, and returns at once if it still
                // holds a connection.
                downLoad(url);
            }

            @Override
            public void onNetDisConnect() {
                Log.e("yx", "断网了");
            }
        };
        Log.e("yx", "注册网络广播");
        NetStateReceiver.registerObserver(mNetChangeObserver);

        downLoad(url);
    }

    private void downLoad(String url) {
        DownLoadUtils.getInstance().downLoadFile(getActivity(), url, new DownLoadProgress() {

            @Override
            public void onProgress(int progress, File file, String fileName, long currentLenght, long totalLength) {
                // The file and name are kept from the first progress call, so the install button
                // and the success path know which APK to open.
                if (apkFile == null)
                    apkFile = file;
                if (apkName == null)
                    apkName = fileName;

                yx_progress.setProgress(progress);
                yx_tv_percent.setText(progress + "%");
                // Sizes use 1,000,000 bytes per MB, so 5,242,880 bytes shows as 5.24; the pattern
                // requires no integer digit, so 520,000 bytes shows as .52.
                DecimalFormat fnum = new DecimalFormat(".00");
                yx_tv_top_title.setText("正在更新：" + fnum.format((double) currentLenght / 1000000) + "MB" + "/" + fnum.format((double) totalLength / 1000000) + "MB");
            }

            @Override
            public void onSpeed(int speed) {
                yx_speed.setText(speed + "kb/s");
            }

            @Override
            public void onResult(boolean isSuc) {
                Log.e("yx", "onResult : " + isSuc);
                if (isSuc) {
                    yx_tv_confirm.setVisibility(View.VISIBLE);
                    yx_tv_percent.setVisibility(View.GONE);
                    yx_progress.setVisibility(View.GONE);
                    yx_speed.setVisibility(View.GONE);
                    // apkFile stays null when the file was already complete and no progress
                    // arrived; installApk then falls back to the file DownLoadUtils last set.
                    DownLoadUtils.getInstance().installApk(getActivity(), apkFile);
                } else {
                    // On failure the dialog stays open with its progress, and a network reconnect
                    // can restart the download through the observer.
                    yx_speed.setText("0kb/s");
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v == yx_tv_confirm) {
            // Lets the user reopen the installer after the automatic attempt made in onResult.
            DownLoadUtils.getInstance().installApk(getActivity(), apkFile);
        } else if (v == yx_iv_close_dia) {
            DownLoadUtils.getInstance().stopConnect();
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        // initView 注册的网络观察者随视图一起注销，关掉的弹框不再因网络恢复而重新下载
        NetStateReceiver.unregisterObserver(mNetChangeObserver);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                // The size comes from the shorter screen side: a 2340x1080 landscape screen gives
                // a 972x648 window.
                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.heightPixels * 0.9), (int) (dmDisplayMetrics.heightPixels * 0.6));
            } else {
                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.9), (int) (dmDisplayMetrics.widthPixels * 0.6));
            }
        }
    }
}

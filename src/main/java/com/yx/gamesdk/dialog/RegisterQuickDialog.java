/*
 * Single-button account-info notice built on CommomDialog. startDialog fills the texts and shows
 * it, and initView adds a screenshot step after the base texts are applied. Saving the screenshot
 * is left to ScreenshotUtils, using this dialog's context.
 */
package com.yx.gamesdk.dialog;

import android.app.Activity;
import android.view.View;

import com.yx.gamesdk.log.Log;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.ScreenshotUtils;

/**
 * Shows the account and password the player was just registered and logged in with, and saves a
 * screenshot of them to the pictures once the dialog is drawn.
 */
public class RegisterQuickDialog extends CommomDialog {

    public static void startDialog(Activity activity, String account, String password) {
        final RegisterQuickDialog dialog = new RegisterQuickDialog();
        dialog.setTitle("账号信息")
                .setContent("账号：" + account + "\n密码：" + password + "\n请牢记您的账号和密码")
                .setLeftText("我知道了")
                .setShowOneBtn(true)
                .setLiftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener uses the final local dialog. State loss is allowed so a tap
                        // after the Activity has saved its state still closes it.
                        dialog.dismissAllowingStateLoss();
                    }
                });
        dialog.show(activity.getFragmentManager(), "RegisterQuickDialog");
    }

    @Override
    public void initView(View view) {
        // super.initView sets the texts first, so the screenshot shows the account and the
        // password.
        super.initView(view);
        // Posting delays the capture until the view has been laid out. On any failure it only
        // logs, and the toast is not shown.
        view.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ScreenshotUtils.copytocustompicturelib(mContext);
                    ToastUtils.toastShow(mContext, "账号密码已截图保存到相册");
                } catch (Exception e) {
                    Log.e("yx", "screenshot fail: " + e.getMessage());
                }
            }
        });
    }
}

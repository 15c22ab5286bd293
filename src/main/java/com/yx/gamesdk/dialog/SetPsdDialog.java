/*
 * Reuses ChangePsdDialog's form and validation for the reset step. The old-password field is
 * hidden, which also turns off its check, and the title shows the account. submit sends
 * getpwd_mobile_reset with the account, the sessionid and the new password. On success, the
 * parent's request saves the new login and calls onPsdChanged, which reports to the callback.
 */
package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.view.View;

import com.yx.gamesdk.dialog.callback.ChangePsdCallBack;
import com.yx.gamesdk.net.http.SDKHttpUtils;

/**
 * 找回密码第三步：短信验证通过后为该账号设置新密码（不需要原密码），成功后通知 ForgetPsdDialog。
 */
@SuppressLint("ValidFragment")
public class SetPsdDialog extends ChangePsdDialog {
    private String account;
    private String sessionid;
    private ChangePsdCallBack changePsdCallBack;

    /**
     * sessionid is the one getpwd_mobile_code returned.
     */
    public SetPsdDialog(String account, String sessionid, ChangePsdCallBack changePsdCallBack) {
        this.account = account;
        this.sessionid = sessionid;
        this.changePsdCallBack = changePsdCallBack;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        yx_et_old_psd.setVisibility(View.GONE);
        yx_tv_top_title.setText("设置新密码：" + account);
    }

    @Override
    void submit(String psd) {
        request(SDKHttpUtils.getInstance().postBASE_URL()
                .addDo("getpwd_mobile_reset")
                .addParams("uname", account)
                .addParams("sessionid", sessionid)
                .addParams("newpwd", psd), account, psd);
    }

    @Override
    void onPsdChanged() {
        // The callback is called before the parent's request dismisses the dialog.
        changePsdCallBack.changePsdSucceed();
    }
}

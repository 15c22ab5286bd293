/*
 * Runs the last step of password recovery. The user types a new password twice, and the dialog
 * sends it to LoginService.resetPassword together with the account and the phone and code stored
 * in SPUtil under the SOLSAVIO_FORGET_PWD_* keys; the answer comes back through the dialog's own
 * HttpCallBack methods. The back button reopens GrForgetPwdDialog and leaves the stored values in
 * place, while the close button clears them and returns to the login dialog. On success the stored
 * values are cleared, message -983 is sent, and the login dialog is shown filled in and logs in
 * straight away.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.CommenHttpResult;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;

/**
 * 找回密码第二步：用GrForgetPwdDialog验证过的手机号和验证码（存在SPUtil里）设置新密码，
 * 成功后以新密码登录。返回键回到找回密码框，关闭键回到登录框。
 */
public class GrSetPwdDialog extends GrSmallDialog implements HttpCallBack {
    private final String account;
    /**
     * Kept in a field because onResponse runs after the request returns and needs the submitted
     * password to fill in the login dialog and log in.
     */
    private String password;
    private TextView title, confirmBtn;
    private ImageView backBtn, closeBtn;
    private EditText passwordEdit, confirmEdit;

    public GrSetPwdDialog(Activity activity, String account) {
        super(activity);
        this.account = account;
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrR.layout.gr_setpwd, null);
    }

    @Override
    protected void initView(View view) {
        title = (TextView) view.findViewById(GrR.id.gr_dialog_title_bar);
        backBtn = (ImageView) view.findViewById(GrR.id.gr_dialog_title_bar_button_left);
        closeBtn = (ImageView) view.findViewById(GrR.id.gr_dialog_title_bar_button_right);
        passwordEdit = (EditText) view.findViewById(GrR.id.gr_setpwd_password);
        confirmEdit = (EditText) view.findViewById(GrR.id.gr_setpwd_confirm);
        confirmBtn = (TextView) view.findViewById(GrR.id.gr_setpwd_button);
        backBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // The back key cannot close this dialog. Leaving goes through the back or close buttons,
        // and each of them opens another dialog.
        setCancelable(false);
    }

    @Override
    protected void updata(View view) {
        title.setText("设置新密码：" + account);
    }

    @Override
    public void onStart() {
        // Uses 45% of the screen's long side and 90% of its short side; on a 1920x1080 landscape
        // screen that gives 864x972.
        onStart(0.45, 0.9);
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            dismiss();
            new GrForgetPwdDialog(getActivity()).show();
        } else if (v == closeBtn) {
            // Clearing before leaving means a later recovery does not start with this attempt's
            // phone and code.
            clearSaved();
            dismiss();
            GrControlCenter.getInstance().callbackLoginDialog(getActivity());
        } else {
            // Both fields are trimmed before they are compared, so surrounding spaces are neither
            // sent nor counted as a mismatch.
            password = passwordEdit.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.toastShow(getActivity(), GrRUtil.string(getActivity(), "gr_password_not_null"));
            } else if (!password.equals(confirmEdit.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), GrRUtil.string(getActivity(), "gr_password_not_same"));
            } else {
                // The progress dialog stays up until onFailure or onResponse hides it.
                DialogHelper.showProgressDialog(getActivity(), GrR.style.gr_LoginDialog,
                        getContext().getString(GrR.string.gr_progress_wait));
                // 14 is the request code echoed back to the callbacks, and neither callback checks
                // it. The phone and code must be the pair already verified in the previous
                // recovery step.
                LoginService.getInstance().resetPassword(getActivity(), 14, account,
                        SPUtil.getString(getActivity(), "SOLSAVIO_FORGET_PWD_PHONE"),
                        SPUtil.getString(getActivity(), "SOLSAVIO_FORGET_PWD_CODE"), password, this);
            }
        }
    }

    private void clearSaved() {
        SPUtil.share(getActivity(), "SOLSAVIO_FORGET_PWD_ACCOUNT", "");
        SPUtil.share(getActivity(), "SOLSAVIO_FORGET_PWD_PHONE", "");
        SPUtil.share(getActivity(), "SOLSAVIO_FORGET_PWD_CODE", "");
    }

    @Override
    public void onFailure(int requestCode, String msg) {
        DialogHelper.hideProgressDialog();
        // Any transport or parse failure shows the generic network error toast. The dialog stays
        // open, so the user can submit again.
        ToastUtils.toastShow(getActivity(), GrR.string.gr_network_error);
    }

    @Override
    public void onResponse(int requestCode, Object result) {
        DialogHelper.hideProgressDialog();
        CommenHttpResult bean = (CommenHttpResult) result;
        // Any ret other than 1 is a failure. The server message is shown when present, otherwise
        // the local gr_setpwd_fail string, and the dialog stays open.
        if (bean.getRet() != 1) {
            ToastUtils.toastShow(getActivity(), TextUtils.isEmpty(bean.getMsg())
                    ? GrRUtil.string(getActivity(), "gr_setpwd_fail") : bean.getMsg());
            return;
        }
        ToastUtils.toastShow(getActivity(), GrRUtil.string(getActivity(), "gr_setpwd_success"));
        clearSaved();
        // 关掉可能还开着的找回密码框
        UiMessageUtils.getInstance().send(-983);
        dismiss();
        GrLoginDialog loginDialog = GrLoginDialog.getInstance(getActivity());
        loginDialog.setAccountText(account);
        loginDialog.setPasswordText(password);
        loginDialog.show();
        // Logs in with the account and the password just set, the same values written into the
        // login dialog's fields above.
        loginDialog.login(account, password);
    }
}

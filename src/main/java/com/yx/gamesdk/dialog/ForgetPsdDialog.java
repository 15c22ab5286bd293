/*
 * Lets a user recover a password in two server steps: a code request for an account and phone,
 * then a check of that code, after which a SetPsdDialog is opened to set the new password. Each
 * button click validates the needed inputs before a request is sent. The session id returned by
 * the code request is kept in a field and passed to SetPsdDialog. If the check succeeds without a
 * successful code request in this dialog, that session id is still null. When the SetPsdDialog
 * reports success, this dialog is dismissed too.
 */
package com.yx.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yx.gamesdk.dialog.callback.ChangePsdCallBack;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.net.model.CommenHttpResult;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.CountDownTimerButton;
import com.yx.gamesdk.widget.CustomEditText;

public class ForgetPsdDialog extends BaseDialogFragment implements View.OnClickListener {

    private CustomEditText yx_input_account;
    private CustomEditText yx_input_phone;
    private CountDownTimerButton yx_btn_get_code;
    private CustomEditText yx_et_input_code;
    private Button yx_btn_bind_phone;
    private ImageView yx_iv_close_dia;
    private TextView yx_tv_top_title;

    /**
     * Null until a toGetCode request succeeds. Each later success overwrites it, so SetPsdDialog
     * receives the id from the most recent code.
     */
    private String sessionid;//获取验证码成功后

    @Override
    public String getLayoutId() {
        // Returned as a name rather than a resource id, matching how initView resolves each child
        // view by name through Utils.addRInfo.
        return "yx_dialog_forget_psd";
    }

    @Override
    public void initView(View view) {
        yx_input_account = view.findViewById(Utils.addRInfo("id", "yx_input_account"));
        yx_input_phone = view.findViewById(Utils.addRInfo("id", "yx_input_phone"));
        yx_et_input_code = view.findViewById(Utils.addRInfo("id", "yx_et_input_code"));
        yx_btn_get_code = view.findViewById(Utils.addRInfo("id", "yx_btn_get_code"));
        // Only the two buttons and the close icon get this dialog as their listener. onClick tells
        // them apart by comparing the clicked view with these fields.
        yx_btn_get_code.setOnClickListener(this);
        yx_btn_bind_phone = view.findViewById(Utils.addRInfo("id", "yx_btn_bind_phone"));
        yx_btn_bind_phone.setOnClickListener(this);
        yx_iv_close_dia = view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_tv_top_title = view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));
    }

    @Override
    public void onClick(View view) {
        // The three branches are separate ifs, but a view can equal only one of these fields, so
        // at most one branch runs per click.
        if (yx_btn_get_code == view) {
            // TextUtils.isEmpty checks the raw text. Input of only spaces passes this check and is
            // then sent trimmed to an empty string.
            if (TextUtils.isEmpty(yx_input_account.getText())) {
                Toast.makeText(getActivity(), "请输入用户名", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(yx_input_phone.getText())) {
                Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            toGetCode(yx_input_account.getText().toString().trim(), yx_input_phone.getText().toString().trim());
        }
        // Submitting needs all three fields to be non-empty. The code is not checked locally; only
        // the server checks it, in toChangePsd.
        if (yx_btn_bind_phone == view) {
            if (TextUtils.isEmpty(yx_input_account.getText())) {
                Toast.makeText(getActivity(), "请输入用户名", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(yx_input_phone.getText())) {
                Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(yx_et_input_code.getText())) {
                Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            toChangePsd();
        }
        if (view == yx_iv_close_dia) {
            dismiss();
        }
    }

    /**
     * Re-reads the account, code and phone from the inputs at submit time. Only a successful
     * server check opens the next dialog; on failure the server's message is shown and this dialog
     * stays as it was.
     */
    private void toChangePsd() {
        SDKHttpUtils.getInstance().postBASE_URL()
                .addDo("getpwd_mobile_check")
                .addParams("uname", yx_input_account.getText().toString().trim())
                .addParams("code", yx_et_input_code.getText().toString().trim())
                .addParams("phone", yx_input_phone.getText().toString().trim())
                .isShowprogressDia(true, mContext)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData response) {
                        actChangePsd();
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Hands the trimmed account and the stored session id to SetPsdDialog. This dialog stays open
     * underneath until SetPsdDialog's callback reports success, which then dismisses it.
     */
    private void actChangePsd() {
        SetPsdDialog setPsdDialog = new SetPsdDialog(
                yx_input_account.getText().toString().trim(), sessionid, new ChangePsdCallBack() {
            @Override
            public void changePsdSucceed() {
                dismiss();
            }
        });
        setPsdDialog.show(getFragmentManager(), "SetPsdDialog");
    }

    /**
     * On success, starts the button countdown and stores the returned session id for actChangePsd.
     * On failure the button is left as it was, so the user can retry at once.
     */
    private void toGetCode(final String account, String phone) {
        SDKHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("getpwd_mobile_code")
                .addParams("uname", account)
                .addParams("phone", phone)
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .build()
                .execute(new Callback<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNext(CommenHttpResult response) {
                        Toast.makeText(getActivity(), "验证码发送成功", Toast.LENGTH_SHORT).show();
                        yx_btn_get_code.startTimer();
                        sessionid = response.getSessionid();
                    }
                });
    }
}

/*
 * Phone-binding dialog that reuses the forgot-password layout, hiding its account field and
 * changing its title. Both buttons go through one click handler. It checks the phone number first,
 * then builds a request with the session's user name and the phone. It sends this with do
 * bind_mobile_code to get an SMS code, or with do bind_mobile plus the code to bind. send shows a
 * progress dialog. On success it starts the resend countdown after a code request, or closes the
 * dialog after a bind.
 */
package com.yx.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.HttpRequestBuilder;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.CountDownTimerButton;
import com.yx.gamesdk.widget.CustomEditText;
import com.yx.mobile.eventbus.AccountUpgradeEvent;
import com.yx.mobile.eventbus.event.EventBus;

/**
 * 绑定手机：短信验证码 + 绑定，表单与找回密码相同（不含账号栏）。
 * Opened with the argument UPGRADE (from AccountUpgradeHintDialog), a successful bind is the
 * account upgrade and posts AccountUpgradeEvent.
 */
public class BindingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Argument key for a boolean. When it is true, a successful bind counts as the account upgrade
     * and posts the event.
     */
    static final String UPGRADE = "upgrade";
    private CustomEditText yx_input_phone;
    private CustomEditText yx_et_input_code;
    private CountDownTimerButton yx_btn_get_code;
    private Button yx_btn_bind_phone;
    private ImageView yx_iv_close_dia;

    @Override
    public String getLayoutId() {
        return "yx_dialog_forget_psd";
    }

    @Override
    public void initView(View view) {
        // The shared layout's account row is hidden, because the account is always the logged-in
        // session's user.
        view.findViewById(Utils.addRInfo("id", "yx_input_account")).setVisibility(View.GONE);
        ((TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"))).setText("绑定手机");
        yx_input_phone = view.findViewById(Utils.addRInfo("id", "yx_input_phone"));
        yx_et_input_code = view.findViewById(Utils.addRInfo("id", "yx_et_input_code"));
        yx_btn_get_code = view.findViewById(Utils.addRInfo("id", "yx_btn_get_code"));
        yx_btn_get_code.setOnClickListener(this);
        yx_btn_bind_phone = view.findViewById(Utils.addRInfo("id", "yx_btn_bind_phone"));
        yx_btn_bind_phone.setOnClickListener(this);
        yx_iv_close_dia = view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The close icon is handled before validation, so it works even when the form is empty.
        if (view == yx_iv_close_dia) {
            dismiss();
            return;
        }
        // Both the code request and the bind need a phone number, so this one check covers both
        // buttons.
        if (TextUtils.isEmpty(yx_input_phone.getText())) {
            Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // The builder is shared by both buttons. Each branch below adds only its do value and,
        // when binding, the code.
        HttpRequestBuilder builder = SDKHttpUtils.getInstance().postBASE_URL()
                .addParams("uname", BaseInfo.gSessionObj.getUname())
                .addParams("phone", yx_input_phone.getText().toString().trim());
        if (view == yx_btn_get_code) {
            send(builder.addDo("bind_mobile_code"), false);
        } else if (view == yx_btn_bind_phone) {
            if (TextUtils.isEmpty(yx_et_input_code.getText())) {
                Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            send(builder.addDo("bind_mobile").addParams("code", yx_et_input_code.getText().toString().trim()), true);
        }
    }

    private void send(HttpRequestBuilder builder, final boolean isBind) {
        builder.isShowprogressDia(true, mContext)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNext(BaseData response) {
                        // The countdown starts only after the server accepts the code request, not
                        // when the button is clicked.
                        if (!isBind) {
                            Toast.makeText(mContext, "验证码发送成功", Toast.LENGTH_SHORT).show();
                            yx_btn_get_code.startTimer();
                            return;
                        }
                        Toast.makeText(mContext, "绑定成功", Toast.LENGTH_SHORT).show();
                        // dismissAllowingStateLoss is used because the response can arrive after
                        // the host Activity has saved its state, and a plain dismiss would throw
                        // there.
                        dismissAllowingStateLoss();
                        // getArguments is null when the dialog was shown without a Bundle, and
                        // that case counts as a plain bind.
                        if (getArguments() != null && getArguments().getBoolean(UPGRADE)) {
                            EventBus.getDefault().post(new AccountUpgradeEvent());
                        }
                    }
                });
    }
}

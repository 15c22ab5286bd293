/*
 * Collects a real name and an ID number and submits them in a "setFcm" request for the current
 * session's user name. The close icon reports onFail to the optional listener and dismisses. A
 * successful submit marks the session's fcm flag as "1", posts an AuthenticationEvent so open
 * dialogs such as the account center can refresh, reports onSuccess, stops the CommonUtils timer
 * and dismisses. A failed submit only toasts the server message and leaves the dialog open for
 * another try.
 */
package com.yx.gamesdk.dialog;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.CustomEditText;
import com.yx.mobile.eventbus.AuthenticationEvent;
import com.yx.mobile.eventbus.event.EventBus;

/**
 * 实名认证
 *
 */
public class AuthenticationDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView yx_iv_close_dia;
    private CustomEditText yx_et_authentication;
    private CustomEditText yx_et_input_id;
    private Button yx_btn_submit;
    private TextView yx_authenticate_lianxikefu;
    private TextView yx_tv_top_title;

    private AuthenticationListener authenticationListener;

    /**
     * Optional; a null listener just skips the callbacks, and it must be set before a click to be
     * used.
     */
    public void setAuthenticationListener(AuthenticationListener authenticationListener) {
        this.authenticationListener = authenticationListener;
    }

    @Override
    public String getLayoutId() {
        return "yx_dialog_authentication";
    }

    @Override
    public void initView(final View view) {
        yx_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_et_authentication = (CustomEditText) view.findViewById(Utils.addRInfo("id", "yx_et_authentication"));
        yx_et_input_id = (CustomEditText) view.findViewById(Utils.addRInfo("id", "yx_et_input_id"));

        yx_btn_submit = (Button) view.findViewById(Utils.addRInfo("id", "yx_btn_submit"));
        yx_btn_submit.setOnClickListener(this);

        yx_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));
        yx_authenticate_lianxikefu = (TextView) view.findViewById(Utils.addRInfo("id", "yx_authenticate_lianxikefu"));
        yx_authenticate_lianxikefu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        yx_authenticate_lianxikefu.getPaint().setAntiAlias(true);//抗锯齿
        yx_authenticate_lianxikefu.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == yx_iv_close_dia) {
            if (authenticationListener != null) {
                authenticationListener.onFail();
            }
            AuthenticationDialog.this.dismiss();
        } else if (v == yx_btn_submit) {
            // An empty field is reported by toasting its own hint text, name first, and the
            // request is not sent until both fields hold something.
            if (TextUtils.isEmpty(yx_et_authentication.getText())) {
                Toast.makeText(getActivity(), yx_et_authentication.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(yx_et_input_id.getText())) {
                Toast.makeText(getActivity(), yx_et_input_id.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Requires a non-null BaseInfo.gSessionObj because its user name is read here; both
            // inputs are trimmed before they are sent.
            SDKHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("setFcm")
                    .addParams("uname", BaseInfo.gSessionObj.getUname())
                    .isShowprogressDia(true, mContext)
                    .addParams("idcard", yx_et_input_id.getText().toString().trim())
                    .addParams("truename", yx_et_authentication.getText().toString().trim())
                    .build()
                    .execute(new Callback<BaseData>(BaseData.class) {
                        @Override
                        protected void onNext(BaseData baseData) {
                            // The flag is set before the event is posted, so subscribers that read
                            // BaseInfo.gSessionObj.getFcm() in their handler already see "1".
                            BaseInfo.gSessionObj.setFcm("1");
                            EventBus.getDefault().post(new AuthenticationEvent());
                            Toast.makeText(getActivity(), "认证成功", Toast.LENGTH_SHORT).show();
                            if (authenticationListener != null) {
                                authenticationListener.onSuccess();
                            }
                            CommonUtils.stopTimer();
                            AuthenticationDialog.this.dismiss();
                        }

                        @Override
                        protected void onError(int ret, String msg) {
                            // The dialog stays open on error, so the user can correct the fields
                            // and submit again.
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    });
        } else if (v == yx_authenticate_lianxikefu) {
            ContactCustomerServicesDialog contactCustomerServicesDialog = new ContactCustomerServicesDialog();
            contactCustomerServicesDialog.show(getFragmentManager(), "ContactCustomerServicesDialog");
        }
    }

    /**
     * Gets the outcome: onSuccess after a successful submit, onFail when the close icon is used;
     * AuthenticationNoticeDialog also calls onFail when its own notice is refused.
     */
    public interface AuthenticationListener {
        void onSuccess();

        void onFail();
    }
}

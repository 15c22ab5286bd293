/*
 * Password-change dialog. onClick validates the form, submit builds the modify_pwd request, and
 * request sends it. On success, request saves the new password in the login records on the SD card
 * and in the app, calls onPsdChanged, and closes the dialog. submit and onPsdChanged are
 * package-private hooks, and yx_et_old_psd and yx_tv_top_title are package-private fields. This
 * lets SetPsdDialog hide the old-password field, send a reset request instead and report success.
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
import com.yx.gamesdk.net.model.LoginInfo;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.LoginInfoUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.CustomEditText;

/**
 * 修改密码：原密码、新密码、确认密码。成功后本地保存的登录记录换成新密码，登录框下次即填入新密码。
 */
public class ChangePsdDialog extends BaseDialogFragment implements View.OnClickListener {
    CustomEditText yx_et_old_psd;
    private CustomEditText yx_et_new_psd;
    private CustomEditText yx_et_confirm_psd;
    TextView yx_tv_top_title;
    private Button yx_btn_submit;
    private ImageView yx_iv_close_dia;

    @Override
    public String getLayoutId() {
        return "yx_dialog_change_psd";
    }

    @Override
    public void initView(View view) {
        yx_tv_top_title = view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));
        yx_et_old_psd = view.findViewById(Utils.addRInfo("id", "yx_et_old_psd"));
        yx_et_new_psd = view.findViewById(Utils.addRInfo("id", "yx_et_new_psd"));
        yx_et_confirm_psd = view.findViewById(Utils.addRInfo("id", "yx_et_confirm_psd"));
        yx_btn_submit = view.findViewById(Utils.addRInfo("id", "yx_btn_submit"));
        yx_btn_submit.setOnClickListener(this);
        yx_iv_close_dia = view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == yx_iv_close_dia) {
            dismiss();
        } else if (v == yx_btn_submit) {
            // The old password is required only while its field is visible, so a subclass that
            // hides the field also skips this check.
            if (yx_et_old_psd.getVisibility() == View.VISIBLE && TextUtils.isEmpty(yx_et_old_psd.getText())) {
                // The field's hint doubles as the error toast, so the wording of each prompt comes
                // from the layout.
                Toast.makeText(getActivity(), yx_et_old_psd.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(yx_et_new_psd.getText())) {
                Toast.makeText(getActivity(), yx_et_new_psd.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            String psd = yx_et_new_psd.getText().toString().trim();
            // Both new-password entries are compared after trimming, so spaces around them don't
            // cause a mismatch, and the trimmed value is the one sent.
            if (!psd.equals(yx_et_confirm_psd.getText().toString().trim())) {
                Toast.makeText(getActivity(), "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
                return;
            }
            submit(psd);
        }
    }

    /**
     * The session's user name is used both in the request and as the key of the saved login.
     */
    void submit(String psd) {
        request(SDKHttpUtils.getInstance().postBASE_URL()
                .addDo("modify_pwd")
                .addParams("uname", BaseInfo.gSessionObj.getUname())
                .addParams("oldpwd", yx_et_old_psd.getText().toString().trim())
                .addParams("newpwd", psd), BaseInfo.gSessionObj.getUname(), psd);
    }

    /**
     * Sends the request; on success the saved login of uname takes the new password.
     */
    void request(HttpRequestBuilder builder, final String uname, final String psd) {
        builder.isShowprogressDia(true, mContext)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData baseData) {
                        // The login records are written only after the server accepts the change,
                        // so a rejected password is never saved.
                        LoginInfoUtils.addLoginInfoToSDCard(mContext, uname, psd);
                        LoginInfoUtils.addAppLoginInfo(mContext, new LoginInfo(uname, psd));
                        Toast.makeText(mContext, "密码修改成功", Toast.LENGTH_SHORT).show();
                        // This hook runs before the dialog closes. It does nothing here;
                        // SetPsdDialog overrides it.
                        onPsdChanged();
                        // State loss is allowed because the response can arrive after the Activity
                        // has saved its state.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    void onPsdChanged() {
    }
}

/*
 * Shows a real-name reminder before AuthenticationDialog and passes one AuthenticationListener on
 * to it. setAuthenticationListener must run before the view is built, because initView reads
 * isTips_Pay to put in the pay-specific text and canClose to decide whether the user may leave.
 * With canClose false, the dismiss button and its spacer are hidden and the back key is swallowed,
 * so the authenticate button is the only way forward. Tapping outside never closes the notice.
 */
package com.yx.gamesdk.dialog;

import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.yx.gamesdk.utils.Utils;

/**
 * 实名认证提示
 *
 */
public class AuthenticationNoticeDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button yixin_btn_authenticate;
    private Button yixin_btn_authenticate_dismiss;
    private Space yixin_authenticate_space;
    private ImageView yixin_iv_close_dia;
    private TextView yixin_txt_authentication_content;
    private boolean isTips_Pay=false;

    private boolean canClose = true;

    private AuthenticationDialog.AuthenticationListener authenticationListener;

    /***
     * 设置实名验证提示
     *
     * @param canClose 用户是否可以关闭
     * @param authenticationListener 实名时的回调
     */
    public void setAuthenticationListener(Boolean canClose,Boolean isTips_Pay, AuthenticationDialog.AuthenticationListener authenticationListener) {
        // Both Boolean arguments are unboxed into primitives, so passing null for either throws
        // NullPointerException.
        this.isTips_Pay=isTips_Pay;
        this.canClose = canClose;
        this.authenticationListener = authenticationListener;
    }

    @Override
    public String getLayoutId() {
        return "yixin_dialog_account_authenticationnotice";
    }

    @Override
    public void initView(View view) {
        yixin_btn_authenticate = (Button) view.findViewById(Utils.addRInfo("id", "yixin_btn_authenticate"));
        yixin_btn_authenticate_dismiss = (Button) view.findViewById(Utils.addRInfo("id", "yixin_btn_authenticate_dismiss"));
        yixin_authenticate_space = (Space) view.findViewById(Utils.addRInfo("id", "yixin_authenticate_space"));
        yixin_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "yixin_iv_close_dia"));
        // The close icon is always hidden, though it keeps a click listener that is handled like
        // the dismiss button.
        yixin_iv_close_dia.setVisibility(View.GONE);
        yixin_txt_authentication_content = (TextView) view.findViewById(Utils.addRInfo("id", "yixin_txt_authentication_content"));
        if(isTips_Pay){
            yixin_txt_authentication_content.setText(Utils.addRInfo("string","yixin_authentication_beforepay"));
        }
        if (yixin_txt_authentication_content != null) {
            yixin_txt_authentication_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        yixin_btn_authenticate.setOnClickListener(this);
        yixin_btn_authenticate_dismiss.setOnClickListener(this);
        yixin_iv_close_dia.setOnClickListener(this);
        getDialog().setCanceledOnTouchOutside(false);

        if (!canClose) {
            yixin_authenticate_space.setVisibility(View.GONE);
            yixin_btn_authenticate_dismiss.setVisibility(View.GONE);
            //monitor the key event, disable the dialog exit when touch the back-key
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the back key so the dialog cannot be cancelled with
                    // it; other keys fall through.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false; //默认返回 false
                    }
                }
            });
        } else {
            yixin_authenticate_space.setVisibility(View.VISIBLE);
            yixin_btn_authenticate_dismiss.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v == yixin_btn_authenticate) {
            AuthenticationDialog twAuthenticationDialog = new AuthenticationDialog();
            if (authenticationListener != null) {
                twAuthenticationDialog.setAuthenticationListener(authenticationListener);
            }
            twAuthenticationDialog.show(getFragmentManager(), "twAuthenticationDialog");
            // A notice that cannot be closed stays open under the form; if the form is then
            // closed, the notice is still shown.
            if (canClose)
                AuthenticationNoticeDialog.this.dismissAllowingStateLoss();
        } else {
            // Any other click, from the dismiss button or the close icon, counts as a refusal:
            // onFail first, then dismiss.
            if (authenticationListener != null) {
                authenticationListener.onFail();
            }
            AuthenticationNoticeDialog.this.dismissAllowingStateLoss();
        }
    }


}

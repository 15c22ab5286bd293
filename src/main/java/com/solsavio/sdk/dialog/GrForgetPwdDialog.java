/*
 * A forgot-password dialog collects an account, a phone number and an SMS code, checks them
 * locally, and sends them through LoginService. The code button asks for a code (request id 18)
 * and starts a 60-second countdown, while the confirm button checks the code (request id 19). Both
 * requests share the isChanging flag, and onResponse and onFailure route each id to a handler that
 * hides the progress dialog. A successful check saves the entered values to SPUtil, opens
 * GrSetPwdDialog and sets dismissType to 1 so that dismiss keeps those values. Any other dismiss
 * blanks them and calls back to GrControlCenter.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.CommenHttpResult;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.CheckPhoneUtils;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

public class GrForgetPwdDialog extends GrSmallDialog implements HttpCallBack , UiMessageUtils.UiMessageCallback{
    /**
     * Last constructed dialog, read by getInstance, the back button and handleMessage;
     * onDetachedFromWindow sets it back to null.
     */
    private static GrForgetPwdDialog instance;
    private EditText accountEdit,phoneEdit,codeEdit;
    private TextView onlineServiceBtn,phoneBtn,confirmBtn,title;
    private ImageView backBtn;
    /**
     * Copied from the fields on each button press; findPasswordCodeCheckResult saves these, so
     * they must still hold what was sent when the response arrives.
     */
    private String userAccount,phone,code;
    /**
     * True while a request is in flight; toFindPwd sets it and both result handlers clear it,
     * including on failure, so it never stays set after a callback.
     */
    private boolean isChanging = false;
    /**
     * 1 marks a dismiss that hands off to GrSetPwdDialog and keeps the saved input; any other
     * value makes dismiss blank that input and return to the login dialog. Nothing here resets it
     * to 0.
     */
    private int dismissType = 0;
    public GrForgetPwdDialog(Activity activity) {
        super(activity);
        // The newest dialog replaces any earlier one as the shared instance.
        instance = this;
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        getWindow().setWindowAnimations(GrR.style.gr_dialogWindowAnim);
        return inflater.inflate(GrR.layout.gr_forgetpwd, null);
    }

    @Override
    protected void initView(View currentView) {
        title = (TextView)currentView.findViewById(GrR.id.gr_dialog_title_bar);
        onlineServiceBtn = (TextView) currentView.findViewById(GrR.id.gr_online_service_forgetpwd);
        accountEdit = (EditText) currentView.findViewById(GrR.id.gr_forgetpwd_account_dialog);
        phoneEdit = (EditText) currentView.findViewById(GrR.id.gr_forgetpwd_phone_dialog);
        codeEdit = (EditText) currentView.findViewById(GrR.id.gr_code_forgetpwd_dialog);
        accountEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        phoneEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        codeEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        backBtn = (ImageView) currentView.findViewById(GrR.id.gr_dialog_title_bar_button_left);
        phoneBtn  = (TextView) currentView.findViewById(GrR.id.gr_getcode_forgetpwd_dialog);
        confirmBtn = (TextView) currentView.findViewById(GrR.id.gr_account_forgetpwd_log_dialog);
        onlineServiceBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        phoneBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // Outside taps are handled instead by onTouchOutside, which onStart wires up.
        setCanceledOnTouchOutside(false);


    }

    @Override
    protected void updata(View currentView) {
        // Fields are refilled from the keys saved after a successful code check; a dismiss with
        // dismissType other than 1 writes empty strings to the same keys.
        title.setText(GrRUtil.string(getActivity(),"gr_forget_pwd_title"));
        accountEdit.setText(SPUtil.getString(getActivity(),"SOLSAVIO_FORGET_PWD_ACCOUNT"));
        phoneEdit.setText(SPUtil.getString(getActivity(),"SOLSAVIO_FORGET_PWD_PHONE"));
        codeEdit.setText(SPUtil.getString(getActivity(),"SOLSAVIO_FORGET_PWD_CODE"));
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs, not else-ifs, but the four views are distinct, so a click
        // matches at most one branch.
        if(v == onlineServiceBtn){
            getActivity().startActivity(new Intent(getActivity(), GrOnlineServiceActivity.class));
        }
        if(v== backBtn){
            // Dismisses through the static instance, which is the most recently constructed dialog
            // and not necessarily this one.
            if(instance != null){
                instance.dismiss();
            }
        }
        if(v == phoneBtn){
            // Checks run in order and only the first failure is toasted: empty account, trimmed
            // account shorter than 6 or longer than 18 characters, empty phone, then the
            // CheckPhoneUtils format. For example, account "abc" stops at the under-six message
            // and the phone is never looked at.
            phone = phoneEdit.getText().toString().trim();
            userAccount = accountEdit.getText().toString().trim();
            if (TextUtils.isEmpty(userAccount)) {
                ToastUtils.toastShow(getActivity(), GrRUtil.string(getActivity(),"gr_username_not_null"));
        } else if (!(userAccount + "").trim().isEmpty() && (userAccount + "").trim().length() < 6) {
                ToastUtils.toastShow(getActivity(), GrRUtil.string(getActivity(),"gr_username_lower_six"));
        } else if (!(userAccount + "").trim().isEmpty() && (userAccount + "").trim().length() > 18) {
                ToastUtils.toastShow(getActivity(), GrRUtil.string(getActivity(),"gr_username_bigger_eighteen"));
        } else if (TextUtils.isEmpty(phone)) {
                ToastUtils.toastShow(getActivity(), GrRUtil.string(getActivity(),"gr_phone_not_null"));
            } else if (!CheckPhoneUtils.isPhoneLegal(phone)) {
                ToastUtils.toastShow(getActivity(),GrRUtil.string(getActivity(),"gr_phone_format_error"));
            } else {

                // The button is disabled and the countdown started before the request is sent; if
                // the server rejects the request, findPasswordCodeResult cancels the timer and
                // restores the button.
                phoneBtn.setBackground(getActivity().getDrawable(GrR.drawable.gr_btn_code_press));
                timer.start();
                phoneBtn.setEnabled(false);
                toFindPwd(userAccount,phone,"",1);
            }
        }
        if(v==confirmBtn){
            // Reports behavior 12 before any validation, so it is sent even when the input is then
            // rejected.
            GrAPI.getInstance().grUploadSDKBehavior(getActivity(),12);
            code = codeEdit.getText().toString().trim();
            phone = phoneEdit.getText().toString().trim();
            userAccount = accountEdit.getText().toString().trim();
            if (TextUtils.isEmpty(userAccount)) {
                ToastUtils.toastShow(getActivity(), GrRUtil.string(getActivity(),"gr_username_not_null"));
            } else if (!(userAccount + "").trim().isEmpty() && (userAccount + "").trim().length() < 6) {
                ToastUtils.toastShow(getActivity(), GrRUtil.string(getActivity(),"gr_username_lower_six"));
            } else if (!(userAccount + "").trim().isEmpty() && (userAccount + "").trim().length() > 18) {
                ToastUtils.toastShow(getActivity(), GrRUtil.string(getActivity(),"gr_username_bigger_eighteen"));
            } else if (TextUtils.isEmpty(phone)) {
                ToastUtils.toastShow(getActivity(), GrRUtil.string(getActivity(),"gr_phone_not_null"));
            } else if (!CheckPhoneUtils.isPhoneLegal(phone)) {
                ToastUtils.toastShow(getActivity(),GrRUtil.string(getActivity(),"gr_phone_format_error"));
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(getActivity(), GrRUtil.string(getActivity(),"gr_code_not_null"));
            } else {
                toFindPwd(userAccount, phone, code,2);
            }

        }

    }
    /**
     * Returns the shared static instance, which is null before any construction and after the
     * window detaches.
     */
    public static GrForgetPwdDialog getInstance(Activity activity){
        return  instance;
    }
    /**
     * Counts down 60 seconds in 1-second ticks, and each tick shows the whole seconds left: 59500
     * ms left shows 59. onFinish re-enables the code button and restores its normal background and
     * label.
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            phoneBtn.setText(millisUntilFinished / 1000 + "秒后重试");
        }
        @Override
        public void onFinish() {
            phoneBtn.setEnabled(true);
            phoneBtn.setBackground(getActivity().getDrawable(GrR.drawable.gr_btn_code_nom));
            phoneBtn.setText(GrRUtil.string(getActivity(),"gr_get_phone_code"));
        }
    };
    // type 1 requests a verification code, any other type checks the entered code
    private void toFindPwd(String userAccount, String phone, String code ,int type) {
        // A call made while a request is pending is dropped silently, so repeated fast taps send
        // only one request.
        if(isChanging){
            return;
        }
        isChanging = true;
        // Hidden again by whichever result handler the callback reaches.
        DialogHelper.showProgressDialog(getActivity(), GrR.style.gr_LoginDialog,
                getContext().getString(GrR.string.gr_progress_wait));
        if(type == 1){
            // Both calls pass this dialog as the callback, and onResponse and onFailure switch on
            // the ids 18 and 19.
            LoginService.getInstance().findPasswordCode(getContext(), 18,userAccount,phone, this);
        }else{
            LoginService.getInstance().findPasswordCodeCheck(getContext(),19,userAccount,phone,code,this);
        }

    }

    @Override
    public void onFailure(int what, String err) {
        // A failure is passed on as a null result, which each handler turns into a network-error
        // toast; other ids are ignored.
        switch (what) {
            case 18:
                findPasswordCodeResult(null);
                break;
            case 19:
                findPasswordCodeCheckResult(null);
                break;
        }
    }

    @Override
    public void onResponse(int what, Object result) {
        switch (what) {
            case 18:
                findPasswordCodeResult((CommenHttpResult) result);
                break;
            case 19:
                findPasswordCodeCheckResult((CommenHttpResult) result);
                break;
        }
    }

    private void findPasswordCodeResult(CommenHttpResult result) {
        DialogHelper.hideProgressDialog();
        isChanging = false;
        // A null result returns right after the toast, so the countdown keeps running and the code
        // button stays disabled until onFinish.
        if (result == null) {
            ToastUtils.toastShow(getContext(), GrR.string.gr_network_error);
            return;
        } else if (result.getRet() == 1) {
            ToastUtils.toastShow(getContext(), GrRUtil.string(getActivity(),"gr_sended_phone_code"));
        } else {
            // Any ret other than 1 undoes the countdown state set in onClick so the user can ask
            // again at once, and shows the server message if there is one.
            timer.cancel();
            phoneBtn.setEnabled(true);
            phoneBtn.setBackground(getActivity().getDrawable(GrR.drawable.gr_btn_code_nom));
            phoneBtn.setText(GrRUtil.string(getActivity(),"gr_get_phone_code"));
            if (!TextUtils.isEmpty(result.getMsg())) {
                ToastUtils.toastShow(getContext(), result.getMsg());
            }
        }
    }
    private void findPasswordCodeCheckResult(CommenHttpResult result) {
        DialogHelper.hideProgressDialog();
        isChanging = false;
        if (result == null) {
            ToastUtils.toastShow(getContext(), GrR.string.gr_network_error);
            return;
        } else if (result.getRet() == 1) {
            ToastUtils.toastShow(getContext(), GrRUtil.string(getActivity(),"gr_verify_code_success"));
            // The values are saved before the hand-off so updata can read them back later.
            SPUtil.share(getActivity(),"SOLSAVIO_FORGET_PWD_ACCOUNT", userAccount);
            SPUtil.share(getActivity(),"SOLSAVIO_FORGET_PWD_PHONE", phone);
            SPUtil.share(getActivity(),"SOLSAVIO_FORGET_PWD_CODE", code);
            UiMessageUtils.getInstance().addListener(this);
            new GrSetPwdDialog(getActivity(),userAccount).show();
            // Must be set before dismiss, which reads it to decide whether to keep the saved
            // values and skip the login callback.
            dismissType = 1;
            dismiss();
        } else {
            if(!TextUtils.isEmpty(result.getMsg())){
                ToastUtils.toastShow(getContext(), result.getMsg());
            }
        }
    }

    /**
     * Returns true only when both strings are non-empty; a null string counts as empty.
     */
    public boolean checkInput(String username, String password) {
        return TextUtils.isEmpty(username) || TextUtils.isEmpty(password) ? false : true;
    }
    @Override
    public void dismiss() {
        // Every dismiss clears the fields and stops the countdown; the saved values survive only
        // when dismissType is 1.
        UiMessageUtils.getInstance().removeListener(this);
        accountEdit.setText("");
        phoneEdit.setText("");
        codeEdit.setText("");
        if(timer != null){
            timer.cancel();
        }
        if(dismissType != 1) {
            // Returns to the login dialog and blanks the saved values, so the next forgot-password
            // dialog opens with empty fields.
            GrControlCenter.getInstance().callbackLoginDialog(getActivity());
            SPUtil.share(getActivity(), "SOLSAVIO_FORGET_PWD_ACCOUNT", "");
            SPUtil.share(getActivity(), "SOLSAVIO_FORGET_PWD_PHONE", "");
            SPUtil.share(getActivity(), "SOLSAVIO_FORGET_PWD_CODE", "");
        }
        super.dismiss();
    }

    @Override
    public void onStart() {
        // Passes 0.45 and 0.9 to the base onStart and registers the outside-touch listener on the
        // object it returns.
        onStart(0.45,0.9).setOnOutSideListener();
    }
    @Override
    public void onTouchOutside() {
        // If the keyboard is open for any of the three fields, an outside tap only hides it. A tap
        // with the keyboard closed dismisses the dialog, which also returns to the login dialog
        // unless dismissType is 1.
        if(Util.checkInputMethodVisible(getActivity(),accountEdit) || Util.checkInputMethodVisible(getActivity(),phoneEdit) || Util.checkInputMethodVisible(getActivity(),codeEdit)){
            LogUtil.i("isOpen : "+true);
            Util.hideSoftInputForDialogFragment(accountEdit, getActivity());
        }else{
            LogUtil.i("isOpen : "+false);
            dismiss();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling stops onTick and onFinish from touching the views after the dialog leaves the
        // window, and the static reference is dropped.
        if(timer != null){
            timer.cancel();
        }
        instance = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void handleMessage(@NonNull UiMessageUtils.UiMessage uiMessage) {
        // Message id -983 stops the countdown and dismisses the shared instance; other ids are
        // ignored.
        switch (uiMessage.getId()){
            case  -983:
                if(instance != null){
                    timer.cancel();
                    instance.dismiss();
                }
                break;
        }
    }
}

/*
 * Own-account login dialog, one per activity through GrGUIConcrete; callers set account, password
 * and history list, and updata copies them into the views. Login and register both call waitResult
 * first, which stores the inputs, shows a progress dialog and subscribes to UiMessages. Login
 * outcomes then arrive in handleMessage, and register replies in onResponse or onFailure (request
 * 13). Each result path unsubscribes: -995 and dismiss directly, failures through onLoginFail,
 * which also hides the progress dialog.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsavio.sdk.base.GrGUIConcrete;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.CommenHttpResult;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.LoginBean;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.control.GrLoginControl;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自有账号登录框：账号（可从历史账号中选）、密码、登录、注册、找回密码。
 * 登录结果由GrControlCenter以UiMessage发出：-995成功时关闭，其他码提示后留在本框；关闭按钮发-1（取消登录）。
 */
public class GrLoginDialog extends GrSmallDialog implements HttpCallBack, UiMessageUtils.UiMessageCallback {
    private TextView title, historyBtn, forgetBtn, registerBtn, loginBtn;
    private ImageView backBtn, closeBtn;
    private EditText accountEdit, passwordEdit;
    private ListView historyList;
    private String account, password;
    /**
     * History entries from setList; null is allowed and updata treats it as empty.
     */
    private List<LoginBean> list;

    private GrLoginDialog(Activity activity) {
        super(activity);
    }

    /**
     * 同一个Activity上只有一个登录框，GrLoginControl每次取它再填入账号后show
     */
    public static GrLoginDialog getInstance(Activity activity) {
        GrLoginDialog dialog = (GrLoginDialog) GrGUIConcrete.getObserver(GrLoginDialog.class, activity);
        if (dialog == null) {
            dialog = GrGUIConcrete.addObserver(new GrLoginDialog(activity), activity);
        }
        return dialog;
    }

    /**
     * Only stored; the account field changes at the next updata.
     */
    public void setAccountText(String account) {
        this.account = account;
    }

    public void setPasswordText(String password) {
        this.password = password;
    }

    public void setList(List<LoginBean> list) {
        this.list = list;
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrR.layout.gr_login, null);
    }

    @Override
    protected void initView(View view) {
        title = (TextView) view.findViewById(GrR.id.gr_dialog_title_bar);
        backBtn = (ImageView) view.findViewById(GrR.id.gr_dialog_title_bar_button_left);
        closeBtn = (ImageView) view.findViewById(GrR.id.gr_dialog_title_bar_button_right);
        accountEdit = (EditText) view.findViewById(GrR.id.gr_login_account);
        passwordEdit = (EditText) view.findViewById(GrR.id.gr_login_password);
        historyBtn = (TextView) view.findViewById(GrR.id.gr_login_history);
        historyList = (ListView) view.findViewById(GrR.id.gr_login_history_list);
        forgetBtn = (TextView) view.findViewById(GrR.id.gr_login_forgetpwd);
        registerBtn = (TextView) view.findViewById(GrR.id.gr_login_register);
        loginBtn = (TextView) view.findViewById(GrR.id.gr_login_button);
        closeBtn.setOnClickListener(this);
        historyBtn.setOnClickListener(this);
        forgetBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes list directly, which matches because updata builds the names
                // from list in order with nothing skipped.
                accountEdit.setText(list.get(position).getU());
                passwordEdit.setText(list.get(position).getP());
                historyList.setVisibility(View.GONE);
            }
        });
        // 只能用关闭按钮取消登录
        setCancelable(false);
    }

    @Override
    protected void updata(View view) {
        title.setText("账号登录");
        backBtn.setVisibility(View.GONE);
        accountEdit.setText(account);
        passwordEdit.setText(password);
        List<String> names = new ArrayList<>();
        if (list != null) {
            for (LoginBean bean : list) {
                names.add(bean.getU());
            }
        }
        historyList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        // History starts collapsed, and its toggle is hidden when there are no entries.
        historyList.setVisibility(View.GONE);
        historyBtn.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onStart() {
        onStart(0.45, 0.9);
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            dismiss();
            // The cancel code goes out after dismiss; handleMessage ignores -1 in any case.
            UiMessageUtils.getInstance().send(-1);
        } else if (v == historyBtn) {
            // Toggles the history list open or closed.
            historyList.setVisibility(historyList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (v == forgetBtn) {
            // 找回密码框关闭时经GrControlCenter.callbackLoginDialog重新打开登录框
            dismiss();
            new GrForgetPwdDialog(getActivity()).show();
        } else {
            // Reached by registerBtn or loginBtn; both need a non-empty trimmed account and
            // password, and a missing one only toasts, with no request sent.
            String userAccount = accountEdit.getText().toString().trim();
            String pwd = passwordEdit.getText().toString().trim();
            if (TextUtils.isEmpty(userAccount)) {
                ToastUtils.toastShow(getActivity(), GrRUtil.string(getActivity(), "gr_username_not_null"));
            } else if (TextUtils.isEmpty(pwd)) {
                ToastUtils.toastShow(getActivity(), GrRUtil.string(getActivity(), "gr_password_not_null"));
            } else if (v == registerBtn) {
                // Runs first so account and password are saved before onResponse hands them to
                // registerSuccess.
                waitResult(userAccount, pwd);
                LoginService.getInstance().register(getActivity(), 13, userAccount, pwd, this);
            } else {
                login(userAccount, pwd);
            }
        }
    }

    /**
     * 用账号密码登录（GrSetPwdDialog改密成功后也用它以新密码登录）
     */
    void login(String userAccount, String pwd) {
        waitResult(userAccount, pwd);
        // Request code 11; GrControlCenter receives the result and reports it back as a UiMessage
        // handled in handleMessage.
        GrLoginControl.getInstance().startLogin(getActivity(), 11, userAccount, pwd, GrControlCenter.getInstance());
    }

    private void waitResult(String userAccount, String pwd) {
        account = userAccount;
        password = pwd;
        DialogHelper.showProgressDialog(getActivity(), GrR.style.gr_LoginDialog,
                getContext().getString(GrR.string.gr_progress_wait));
        // Subscribed on each attempt; every result path removes the listener again.
        UiMessageUtils.getInstance().addListener(this);
    }

    @Override
    public void onFailure(int requestCode, String msg) {
        // A register network failure shows the network-error text and stops waiting.
        onLoginFail(getContext().getString(GrR.string.gr_network_error));
    }

    /**
     * 注册结果：成功后由GrControlCenter用新账号自动登录，结果同样以UiMessage回来
     */
    @Override
    public void onResponse(int requestCode, Object result) {
        CommenHttpResult bean = (CommenHttpResult) result;
        // On success the progress dialog and listener stay active, since the follow-up login
        // result arrives as a UiMessage.
        if (bean.getRet() == 1) {
            GrControlCenter.getInstance().registerSuccess(getActivity(), account, password);
        } else {
            onLoginFail(bean.getMsg());
        }
    }

    @Override
    public void handleMessage(@NonNull UiMessageUtils.UiMessage message) {
        switch (message.getId()) {
            case -995:
                // 进度框留给GrConnectSDK接着显示“登陆游戏服务器”
                UiMessageUtils.getInstance().removeListener(this);
                dismiss();
                break;
            case -5:
            case -100:
                // No message passed, so onLoginFail shows the generic gr_login_fail text.
                onLoginFail(null);
                break;
            case -996:
            case -997:
            case -998:
            case -999:
                // 失败的登录应答也会存为会话（GrLoginControl.startLogin），其msg即服务端的失败原因
                LoginReturn session = GrBaseInfo.getInstance().getSessionObj(getActivity());
                // Without a stored session this falls back to the generic failure text.
                onLoginFail(session == null ? null : session.getMsg());
                break;
            default:
                // Other ids are ignored, leaving the dialog subscribed and the progress dialog
                // showing.
                break;
        }
    }

    private void onLoginFail(String msg) {
        DialogHelper.hideProgressDialog();
        UiMessageUtils.getInstance().removeListener(this);
        // Null or empty msg falls back to the gr_login_fail string; the dialog stays open for
        // another try.
        ToastUtils.toastShow(getActivity(), TextUtils.isEmpty(msg) ? GrRUtil.string(getActivity(), "gr_login_fail") : msg);
    }

    @Override
    public void dismiss() {
        // Unsubscribes before closing so a closed dialog no longer reacts to login messages.
        UiMessageUtils.getInstance().removeListener(this);
        super.dismiss();
    }
}

/*
 * Shows the account center: entries that open the password-change, phone-binding, real-name and
 * delete-account dialogs, a close icon, and a logout entry that posts an "unlogin" request. When
 * the view is built, it registers on the default EventBus and picks which entries to show from the
 * police-check setting and the session's fcm flag. It also sends a request at once to check the
 * account's phone binding. The registration is undone in onDestroyView, and until then the onEvent
 * handlers update the dialog when an account-upgrade or authentication event is posted. Logout and
 * account deletion both end by reporting code 8 to SDK and calling the optional logout listener.
 */
package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yx.gamesdk.dialog.callback.LogOutListern;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.CheckBindPhonesBean;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.gather.SDK;
import com.yx.gather.connect.ConnectSDK;
import com.yx.mobile.eventbus.AccountUpgradeEvent;
import com.yx.mobile.eventbus.AuthenticationEvent;
import com.yx.mobile.eventbus.event.EventBus;

public class AccountDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView yx_change_psd;
    LogOutListern logOutListern;

    public AccountDialog() {

    }

    /**
     * Only this constructor sets logOutListern. The logout and delete-account success paths call
     * it, and skip it when it is null.
     */
    @SuppressLint("ValidFragment")
    public AccountDialog(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }


    private TextView yx_tv_binding_phone;
    private TextView yx_tv_registration;
    private TextView yx_tv_unsubscribe;
    private ImageView yx_iv_close_dia;
    private TextView yx_tv_top_title;
    private TextView yx_tv_account_upgrade;
    private TextView yx_tv_del_account;

    @Override
    public String getLayoutId() {
        return "yx_dialog_account";
    }

    @Override
    public void initView(final View view) {
        // Registration has to happen before any event can arrive; onDestroyView unregisters, so
        // the handlers below stop once the view is destroyed.
        EventBus.getDefault().register(this);
        //删除账号
        yx_tv_del_account = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_del_account"));
        yx_tv_del_account.setOnClickListener(this);
        // The delete-account entry is visible only when a police-check config exists and its init
        // value is 1.
        if (ConnectSDK.getInstance().getPoliceCheck() != null && ConnectSDK.getInstance().getPoliceCheck().getInit() == 1) {
            yx_tv_del_account.setVisibility(View.VISIBLE);
        } else {
            yx_tv_del_account.setVisibility(View.GONE);
        }

        yx_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));
        yx_change_psd = (TextView) view.findViewById(Utils.addRInfo("id", "yx_change_psd"));
        yx_change_psd.setOnClickListener(this);
        yx_tv_binding_phone = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_binding_phone"));
        yx_tv_binding_phone.setOnClickListener(this);

        //防沉迷
        yx_tv_registration = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_registration"));
        yx_tv_registration.setOnClickListener(this);
        //注销
        yx_tv_unsubscribe = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_unsubscribe"));
        yx_tv_unsubscribe.setOnClickListener(this);
        yx_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);

        yx_tv_account_upgrade = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_account_upgrade"));
        // The upgrade entry starts hidden; only the AccountUpgradeEvent handler can show it.
        yx_tv_account_upgrade.setVisibility(View.GONE);

        // fcm "1" is the value AuthenticationDialog stores after a successful real-name submit, so
        // that entry is hidden. Any other non-empty value shows it, and a missing session or empty
        // fcm leaves the layout's default visibility.
        if (BaseInfo.gSessionObj != null && !TextUtils.isEmpty(BaseInfo.gSessionObj.getFcm())) {
            if (BaseInfo.gSessionObj.getFcm().equals("1")) {
                yx_tv_registration.setVisibility(View.GONE);
            } else {
                yx_tv_registration.setVisibility(View.VISIBLE);
            }
        }
        // Runs on every build of the view, so each opening of this dialog sends one
        // checkBindPhones request.
        chackAccountUpgrade();
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view identity; a view not listed here does nothing.
        if (yx_change_psd == v) {
            ChangePsdDialog changePsdDialog = new ChangePsdDialog();
            changePsdDialog.show(getFragmentManager(), "UserCenterDialog");
        } else if (yx_iv_close_dia == v) {
            dismiss();

        } else if (v == yx_tv_binding_phone) {
            BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
            bindingPhoneDialog.show(getFragmentManager(), "BindingPhoneDialog");

        } else if (v == yx_tv_registration) {
            AuthenticationDialog authenticationDialog = new AuthenticationDialog();
            authenticationDialog.show(getFragmentManager(), "AuthenticationDialog");
        } else if (v == yx_tv_unsubscribe) {
            LoadingDialog.showDialogForLoading(getActivity(), "正在注销", false);
            // Errors from the unlogin request are left to CallBackAdapter; only success is handled
            // here.
            SDKHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("unlogin")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn results) {
                            AccountDialog.this.dismissAllowingStateLoss();
                            SDK.getInstance().onResult(8, "logout success");
                            // A dialog the system recreated through the no-argument constructor has
                            // no listener.
                            if (logOutListern != null) {
                                logOutListern.logOut();
                            }
                        }
                    });

        } else if (v == yx_tv_del_account) {
            showDelAccDialog();
        }
    }

    private void showDelAccDialog() {
        // DelAccDialog gets this dialog and the same listener, which is null when this instance
        // came from the no-argument constructor.
        DelAccDialog delAccDialog = new DelAccDialog(AccountDialog.this, logOutListern);
        delAccDialog.show(mContext.getFragmentManager(), "logdialog");
    }

    private void chackAccountUpgrade() {
        checkBindPhones();
    }

    /**
     * Needs a non-null BaseInfo.gSessionObj, since its uid is read while the request is built.
     * Result code 1 needs no action, -16 opens AccountUpgradeHintDialog, and any other code toasts
     * the server's message; onError toasts its message too.
     */
    private void checkBindPhones() {
        LoadingDialog.showDialogForLoading(mContext, "正在加载", false);
        SDKHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("checkBindPhones")
                .addParams("uid", BaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<CheckBindPhonesBean>(CheckBindPhonesBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(getActivity(), msg);
                    }

                    @Override
                    protected void onNext(CheckBindPhonesBean checkBindPhonesBean) {
                        if (checkBindPhonesBean.getCode() != 1) {
                            if (checkBindPhonesBean.getCode() == -16) {
                                AccountUpgradeHintDialog accountUpgradeHintDialog = new AccountUpgradeHintDialog();
                                accountUpgradeHintDialog.show(getFragmentManager(), "AccountUpgradeHintDialog");
                            } else {
                                ToastUtils.toastShow(getActivity(), checkBindPhonesBean.getMsg());
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets the upgrade entry from BaseInfo.isHaveAccountUpgrade (1 shows it, anything else hides
     * it), but then dismisses this dialog and opens LogoutAfterUpdataAccountDialog, so each such
     * event replaces the account center.
     */
    public void onEvent(AccountUpgradeEvent accountUpgradeEvent) {
        if (BaseInfo.isHaveAccountUpgrade == 1) {
            yx_tv_account_upgrade.setVisibility(View.VISIBLE);
        } else {
            yx_tv_account_upgrade.setVisibility(View.GONE);
        }

        AccountDialog.this.dismiss();
        LogoutAfterUpdataAccountDialog logoutAfterUpdataAccountDialog = new LogoutAfterUpdataAccountDialog();
        logoutAfterUpdataAccountDialog.show(getFragmentManager(), "LogoutAfterUpdataAccountDialog");
    }

    /**
     * Uses the same fcm rule as initView; AuthenticationDialog posts this event right after it
     * sets fcm to "1", which hides the real-name entry while this dialog is still open.
     */
    public void onEvent(AuthenticationEvent authenticationEvent) {
        if (BaseInfo.gSessionObj != null && !TextUtils.isEmpty(BaseInfo.gSessionObj.getFcm())) {
            if (BaseInfo.gSessionObj.getFcm().equals("1")) {
                yx_tv_registration.setVisibility(View.GONE);
            } else {
                yx_tv_registration.setVisibility(View.VISIBLE);
            }
        }
    }
}

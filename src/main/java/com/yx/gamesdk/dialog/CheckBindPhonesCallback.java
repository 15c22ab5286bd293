package com.yx.gamesdk.dialog;

import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.model.CheckBindPhonesBean;
import com.yx.gamesdk.statistics.util.ToastUtils;

import java.lang.reflect.Type;

/**
 * Gives the same handling as the inline callback in AccountDialog.checkBindPhones. Code 1 does
 * nothing, -16 opens the upgrade hint, and other codes toast the server message.
 */
class CheckBindPhonesCallback extends Callback<CheckBindPhonesBean> {
    final AccountDialog accountDialog;

    CheckBindPhonesCallback(AccountDialog accountDialog, Type type) {
        super(type);
        this.accountDialog = accountDialog;
    }

    protected void onError(int ret, String msg) {
        ToastUtils.toastShow(this.accountDialog.getActivity(), msg);
    }

    protected void onNext(CheckBindPhonesBean checkBindPhonesBean) {
        if (checkBindPhonesBean.getCode() != 1) {
            if (checkBindPhonesBean.getCode() == -16) {
                new AccountUpgradeHintDialog().show(this.accountDialog.getFragmentManager(), "AccountUpgradeHintDialog");
            } else {
                ToastUtils.toastShow(this.accountDialog.getActivity(), checkBindPhonesBean.getMsg());
            }
        }
    }
}

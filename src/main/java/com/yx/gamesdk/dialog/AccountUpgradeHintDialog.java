/*
 * Two-button prompt built on CommomDialog that leads the player from an account-upgrade notice
 * into phone binding. The left button only closes it. The right button opens BindingPhoneDialog
 * with UPGRADE set to true, and that flag is what makes a successful bind count as the upgrade.
 */
package com.yx.gamesdk.dialog;

import android.os.Bundle;
import android.view.View;

/**
 * 账号升级提示（checkBindPhones 返回 -16）：升级即绑定手机，绑定成功后 BindingPhoneDialog 发出
 * AccountUpgradeEvent，用户中心随之关闭并回到登录界面。
 */
public class AccountUpgradeHintDialog extends CommomDialog {

    public AccountUpgradeHintDialog() {
        setTitle("账号升级")
                .setContent("您的账号需要升级：绑定手机号即可完成升级，升级后请重新登录。")
                .setLeftText("暂不升级")
                .setRightText("立即升级")
                .setLiftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                })
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(BindingPhoneDialog.UPGRADE, true);
                        bindingPhoneDialog.setArguments(bundle);
                        // The binding dialog is shown through this dialog's fragment manager,
                        // which is fetched before dismiss runs.
                        bindingPhoneDialog.show(getFragmentManager(), "BindingPhoneDialog");
                        dismiss();
                    }
                });
    }
}

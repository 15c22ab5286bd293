/*
 * Countdown dialog that logs in the saved account automatically unless the player switches
 * accounts first. initView starts a 3-second CountDownTimer that ticks every second; when it
 * finishes, it closes the dialog and calls timeOutLogin. The switch link cancels the timer before
 * it calls swiAccount, so timeOutLogin does not follow. The callback must be set before the dialog
 * is shown.
 */
package com.yx.gamesdk.dialog;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.yx.gamesdk.dialog.callback.SwiAccountCallBack;
import com.yx.gamesdk.utils.Utils;

/**
 * 自动登录：倒计时结束后用保存的账号登录（timeOutLogin），倒计时内可点“切换账号”（swiAccount）。
 * The account name comes from the argument "name".
 */
public class SwiAccountLoadingDialog extends BaseDialogFragment {
    private SwiAccountCallBack swiAccountCallBack;
    private CountDownTimer countDownTimer;

    public void setSwiAccountCallBack(SwiAccountCallBack swiAccountCallBack) {
        this.swiAccountCallBack = swiAccountCallBack;
    }

    @Override
    public String getLayoutId() {
        return "yx_dialog_swiaccountloading";
    }

    @Override
    public void initView(View view) {
        // Without arguments the name is "", and the label then starts with the comma.
        final String name = getArguments() == null ? "" : getArguments().getString("name");
        final TextView yx_tv_loading_text = view.findViewById(Utils.addRInfo("id", "yx_tv_loading_text"));
        TextView yx_tv_swi_account = view.findViewById(Utils.addRInfo("id", "yx_tv_swi_account"));
        yx_tv_swi_account.setVisibility(View.VISIBLE);
        yx_tv_swi_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimer.cancel();
                dismissAllowingStateLoss();
                swiAccountCallBack.swiAccount();
            }
        });
        // Back and outside touches can't close the dialog, so it closes through the timer or the
        // switch link.
        setCancelable(false);
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are rounded up. With 2995 ms left, (2995 + 999) / 1000 = 3, so the label
                // reads 3s rather than 2s.
                yx_tv_loading_text.setText(name + "，正在登录(" + (millisUntilFinished + 999) / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                dismissAllowingStateLoss();
                swiAccountCallBack.timeOutLogin();
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling when the view goes away stops onFinish from dismissing and logging in after
        // the dialog is gone.
        countDownTimer.cancel();
    }
}

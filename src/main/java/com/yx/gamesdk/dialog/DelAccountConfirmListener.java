/*
 * Handles the confirm button of the delete-account prompt: closes the prompt, shows a loading
 * dialog and posts a "dellUser" request. On success it toasts, dismisses the account center and
 * removes the session user's saved login through LoginInfoUtils. It then reports code 8 "logout
 * success" to SDK and calls the account center's logout listener when one is set. On error it only
 * toasts a retry message.
 */
package com.yx.gamesdk.dialog;

import android.view.View;

import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.LoginInfoUtils;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.gather.SDK;

class DelAccountConfirmListener implements View.OnClickListener {
    final AccountDialog accountDialog;
    final CommomDialog commomDialog;

    DelAccountConfirmListener(AccountDialog accountDialog, CommomDialog commomDialog) {
        this.accountDialog = accountDialog;
        this.commomDialog = commomDialog;
    }

    @Override
    public void onClick(View view) {
        commomDialog.dismiss();

        LoadingDialog.showDialogForLoading(accountDialog.getActivity(), "正在删除账号", false);
        SDKHttpUtils
                .getInstance()
                .postBASE_URL()
                .addDo("dellUser")
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(accountDialog.mContext, "删除账号异常，请重试");
                    }

                    @Override
                    protected void onNext(LoginReturn results) {
                        ToastUtils.toastShow(accountDialog.mContext, "账号删除成功");
                        accountDialog.dismissAllowingStateLoss();
                        // Needs a non-null BaseInfo.gSessionObj; the stored entry is found by its
                        // user name.
                        LoginInfoUtils.delAccountFormSDCard(BaseInfo.gSessionObj.getUname());
                        SDK.getInstance().onResult(8, "logout success");
                        if (accountDialog.logOutListern != null) {
                            accountDialog.logOutListern.logOut();
                        }
                    }
                });
    }
}

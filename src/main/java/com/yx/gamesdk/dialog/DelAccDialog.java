/*
 * Asks the user to type the logged-in account name before deleting that account. initView finds
 * the views, measures the shorter screen side and blocks every way of closing except the close
 * icon; onStart then sizes the window from that side. When the typed name matches, onClick posts
 * "dellUser" with the name. On success it closes this dialog and the AccountDialog passed in,
 * calls the listener's logOut, removes the account's stored login data and reports result code 8
 * to SDK.
 */
package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.yx.gamesdk.dialog.callback.LogOutListern;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.LoginInfo;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.LoginInfoUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gather.SDK;

@SuppressLint("ValidFragment")
public class DelAccDialog extends BaseDialogFragment implements   View.OnClickListener{
    private Button yx_btn_del_acc;
    private EditText yx_dialog_et_del_account;
    private ImageView yx_iv_close_dia;
    private int pingmu;

    private AccountDialog accountDialog;
    private LogOutListern listener;
    /**
     * Both references are held only in fields, so they exist only on an instance built with this
     * constructor.
     */
    public DelAccDialog(AccountDialog accountDialog, LogOutListern listener) {
        this.accountDialog = accountDialog;
        this.listener   = listener;
    }

    @Override
    public String getLayoutId() {
        return "yx_dialog_del_account";
    }

    @Override
    public void initView(View view) {
        yx_btn_del_acc = (Button) view.findViewById(Utils.addRInfo("id", "yx_btn_del_acc"));
        yx_dialog_et_del_account = (EditText) view.findViewById(Utils.addRInfo("id", "yx_dialog_et_del_account"));
        yx_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));

        // Sets pingmu before onStart reads it; if the dialog or its window is null, pingmu stays
        // 0.
        getPingMuFangxiang();

        yx_btn_del_acc.setOnClickListener(this);
        yx_iv_close_dia.setOnClickListener(this);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the first back press so the dialog stays open; repeats and other keys
                // are reported unhandled.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
    }


    private void getPingMuFangxiang() {
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        } else {
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                pingmu = dmDisplayMetrics.heightPixels;

            } else {
                pingmu = dmDisplayMetrics.widthPixels;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is 90% by 60% of the shorter side; e.g. pingmu 1080 gives 972 wide by 648
        // high.
        getDialog().getWindow().setLayout((int) (pingmu * 0.9), (int) (pingmu * 0.6));

    }
    @Override
    public void onClick(View v) {
        if (v == yx_btn_del_acc) {
            String uname = yx_dialog_et_del_account.getText().toString();
            // The match is exact and case-sensitive with no trimming, so "abc " or "ABC" against a
            // session name of "abc" fails and shows the mismatch toast.
            if(!TextUtils.isEmpty(uname) && uname.equals(BaseInfo.gSessionObj.getUname())){
                SDKHttpUtils.getInstance().postBASE_URL()
                        .addParams("uname",uname)
                        .addDo("dellUser").build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onNext(LoginReturn results) {
                                ToastUtils.toastShow(mContext,"账号删除成功");
                                // Both dismiss calls allow state loss, so they do not throw if the
                                // activity has already saved its state.
                                accountDialog.dismissAllowingStateLoss();
                                dismissAllowingStateLoss();
                                listener.logOut();
                                // Removes the stored account by the session name as read at this
                                // point, after listener.logOut has run; the app-side entry is
                                // matched through a LoginInfo built from the session's name and P
                                // value.
                                LoginInfoUtils.delAccountFormSDCard(BaseInfo.gSessionObj.getUname());
                                LoginInfoUtils.delAppLoginInfo(getActivity(), new LoginInfo(BaseInfo.gSessionObj.getUname(),BaseInfo.gSessionObj.getP()));
                                // Reports code 8 with "logout success" to SDK after the local data
                                // is removed.
                                SDK.getInstance().onResult(8, "logout success");
                            }
                            @Override
                            protected void onError(int ret, String msg) {
                                // On a failed request both dialogs stay open and only the server's
                                // message is shown.
                                ToastUtils.toastShow(mContext,msg);
                            }
                        });
            }else {
                ToastUtils.toastShow(getActivity(),"输入账号与登录账号不一致，请检查输入账号是否正确");
            }
        }else if (v == yx_iv_close_dia) {
            dismissAllowingStateLoss();
        }
    }
}

/*
 * Shows the user center dialog. It fills in the account name from the session or the SDK user, and
 * sends taps on its entries to child dialogs for account, gift bag, hongbao and customer service.
 * Opening it hides the floating view, and closing it restores the view unless the account dialog
 * reported a logout. A shared click counter unlocks two hidden actions after long runs of fast
 * taps, and an account-upgrade event closes the dialog.
 */
package com.yx.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yx.gamesdk.activity.CommonWebActivity;
import com.yx.gamesdk.dialog.callback.LogOutListern;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.log.Log;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Constants;
import com.yx.gamesdk.utils.IsFastClickUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gather.SDK;
import com.yx.gather.connect.ConnectSDK;
import com.yx.logreport.LogReportUtils;
import com.yx.mobile.eventbus.AccountUpgradeEvent;
import com.yx.mobile.eventbus.event.EventBus;

import java.io.File;

public class UserCenterDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView yx_tv_account, yx_tv_gift_bag, yx_tv_user_account, yx_tv_customer_service;
    private ImageView yx_imgview_hongbao, yx_iv_personicon, yx_iv_close_dia;
    /**
     * Set only by the account dialog's logout callback, just before dismiss, so that onDismiss
     * leaves the floating view hidden.
     */
    private boolean isLogOut = false;

    @Override
    public String getLayoutId() {
        return "yx_dialog_user_center";
    }

    @Override
    public void initView(View view) {
        // Registered here and unregistered in onDestroyView, so onEvent can only fire while the
        // view exists.
        EventBus.getDefault().register(this);
        yx_iv_personicon = view.findViewById(Utils.addRInfo("id", "yx_iv_personicon"));
        yx_iv_personicon.setOnClickListener(this);
        yx_tv_account = view.findViewById(Utils.addRInfo("id", "yx_tv_account"));
        yx_tv_account.setOnClickListener(this);
        yx_tv_gift_bag = view.findViewById(Utils.addRInfo("id", "yx_tv_gift_bag"));
        yx_tv_gift_bag.setOnClickListener(this);
        yx_imgview_hongbao = view.findViewById(Utils.addRInfo("id", "yx_imgview_hongbao"));
        yx_imgview_hongbao.setOnClickListener(this);
        // The hongbao entry is made visible only when the session has a non-empty hdurl that
        // starts with http; otherwise it keeps the visibility the layout gives it.
        if (BaseInfo.gSessionObj != null && !TextUtils.isEmpty(BaseInfo.gSessionObj.getHdurl()) && BaseInfo.gSessionObj.getHdurl().startsWith("http")) {
            yx_imgview_hongbao.setVisibility(View.VISIBLE);
        }
        yx_tv_user_account = view.findViewById(Utils.addRInfo("id", "yx_tv_user_account"));
        yx_tv_user_account.setOnClickListener(this);
        yx_tv_customer_service = view.findViewById(Utils.addRInfo("id", "yx_tv_customer_service"));
        yx_tv_customer_service.setOnClickListener(this);
        yx_iv_close_dia = view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);

        // Prefers the session user name, then the SDK user's username, and shows an empty string
        // when neither is set.
        String uname = "";
        if (BaseInfo.gSessionObj != null && !TextUtils.isEmpty(BaseInfo.gSessionObj.getUname())) {
            uname = BaseInfo.gSessionObj.getUname();
        } else {
            if (SDK.getInstance().getSDKUser() != null && !TextUtils.isEmpty(SDK.getInstance().getSDKUser().getUsername())) {
                uname = SDK.getInstance().getSDKUser().getUsername();
            }
        }
        yx_tv_user_account.setText(uname);
    }

    @Override
    public void onClick(View v) {
        // The first four entries form one if-else chain, while the close, hongbao and customer
        // service checks below are separate ifs; a view matches at most one of them.
        if (v == yx_tv_account) {
            AccountDialog accountDialog = new AccountDialog(new LogOutListern() {
                @Override
                public void logOut() {
                    isLogOut = true;
                    dismiss();
                }
            });
            accountDialog.show(getFragmentManager(), "UserCenterDialog");
        } else if (yx_tv_gift_bag == v) {
            GiftBagDialog giftBagDialog = new GiftBagDialog();
            giftBagDialog.show(getFragmentManager(), "GiftBagDialog");
        } else if (yx_tv_user_account == v) {
            // The threshold is checked before this click is counted, so the action fires on the
            // click after cnt reaches 15. With pay params present, it reports them and creates
            // Constants.LOG_FILE as directories when absent or deletes it when present. Without
            // pay params, it toasts the third-party user id. Either way cnt is reset.
            if (cnt >= 15) {
                if (ConnectSDK.getInstance().getPayParams() == null) {
                    ToastUtils.toastShow(mContext, "您的账号为：" + (SDK.getInstance().getSDKUser() == null ? "" : SDK.getInstance().getSDKUser().getThirdUserID()));
                } else {
                    LogReportUtils.getDefault().onPayReport(ConnectSDK.getInstance().getPayParams(), null, true);
                    if (!new File(Constants.LOG_FILE).exists()) new File(Constants.LOG_FILE).mkdirs();
                    else new File(Constants.LOG_FILE).delete();
                    ToastUtils.toastShow(mContext, "别点了，可以了");
                }
                cnt = 0;
            }
            // 检测快速点击
            if (IsFastClickUtils.isFastClick(1000L)) {
                //快速点击时的业务代码
                cnt++;
                Log.e("yx", "onclick to fast");
            } else {
                cnt = 0;
            }
        } else if (yx_iv_personicon == v) {
            // Shares cnt with the account-name entry, so fast taps on either view count toward the
            // same 15.
            if (cnt >= 15) {
                SPUtils.put(getActivity(), Constants.YX_USE_BACKDOAMIN, true);
                ToastUtils.toastShow(mContext, "启用备用域名，请退出游戏重新打开");
                cnt = 0;
            }
            // 检测快速点击
            if (IsFastClickUtils.isFastClick(1000L)) {
                //快速点击时的业务代码
                cnt++;
                Log.e("yx", "onclick to fast");
            } else {
                // A slow tap stores false, which turns the backup-domain flag off again as well as
                // resetting the count.
                SPUtils.put(getActivity(), Constants.YX_USE_BACKDOAMIN, false);
                cnt = 0;
            }
        }

        if (v == yx_iv_close_dia) {
            dismiss();
        }

        if (v == yx_imgview_hongbao) {
            // The hongbao dialog needs role data in BaseInfo.extraData; without a role name, a
            // toast asks the player to enter the game first.
            if (null != BaseInfo.extraData && null != BaseInfo.extraData.getRoleName()) {
                HongbaoDialog hongbaoDialog = new HongbaoDialog();
                hongbaoDialog.show(getFragmentManager(), "hongbaoDialog");
            } else {
                ToastUtils.toastShow(getActivity(), "请先进入游戏");
            }

        }


        if (v == yx_tv_customer_service) {
            ContactCustomerServicesDialog contactCustomerServicesDialog = new ContactCustomerServicesDialog();
            contactCustomerServicesDialog.show(getFragmentManager(), "ContactCustomerServicesDialog");
        }
    }

    private void startWeb(String title, String url) {
        mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", url));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Hides the floating view while this dialog is up; onDismiss brings it back.
        super.show(manager, tag);
        FloatView.getInstance().ondismiss();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Skipped after a logout so that the floating view stays hidden.
        if (!isLogOut) {
            FloatView.getInstance().resumePop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Receives AccountUpgradeEvent posts while registered and closes the dialog.
     */
    public void onEvent(AccountUpgradeEvent accountUpgradeEvent) {
        dismiss();
    }

    /**
     * Count of consecutive fast taps, shared by the account-name and person-icon handlers.
     */
    private int cnt = 0;

}

/*
 * Shows the login dialog, which holds one swappable form at a time in a container: account login,
 * phone login or quick register. initView binds the views, resets the agreement checkbox, sizes
 * the layout from the policy object and then picks the first form through showLoginView. Each tab
 * click clears the container and adds a new form. The dialog registers with EventBus in initView
 * and unregisters in both dismiss and onDestroy. A LoginEvent with code 1 closes the dialog, and
 * one with code 2 falls back to the phone form.
 */
package com.yx.gamesdk.dialog;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yx.gamesdk.activity.CommonWebActivity;
import com.yx.gamesdk.login.LoginByAccountView;
import com.yx.gamesdk.login.LoginByPhoneNunView;
import com.yx.gamesdk.login.RegisterQuickView;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.LoginInfoUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.percent.PercentLayoutHelper;
import com.yx.gamesdk.widget.percent.PercentRelativeLayout;
import com.yx.gather.connect.ConnectSDK;
import com.yx.mobile.eventbus.LoginEvent;
import com.yx.mobile.eventbus.event.EventBus;

public class LoginDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView mPhoneLogin;
    private TextView mAccountLogin;
    private TextView mQuickRegister;
    private TextView yx_tv_version_code;
    private TextView yx_tv_accept_agreement;
    private TextView yx_tv_yinsixieyi;

    private LinearLayout yx_linearlayout_login_tpye;

    /**
     * Container for the current form. Callers clear it before adding a form, except for the first
     * fill from initView.
     */
    private LinearLayout mBaseChildView;
    /**
     * Its checked state is mirrored into the IS_AGREE_YINSIXIEYI preference by the listener set in
     * initView.
     */
    private CheckBox yx_cb_accept_agreement;
    private RelativeLayout yx_relativelayout_xieyi_checkbox;

    private final String MSGLOGIN = "短信登录";
    private final String CDEOLOGIN = "手机登录";


    @Override
    public void onStart() {
        super.onStart();
        // Keeps the dialog open when the user taps outside it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        // The two agreement links open CommonWebActivity and leave the current form in place. Only
        // the other clicks swap the form.
        if (view == yx_tv_accept_agreement) {
            mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", "https://app.gamesdk.example/yonghu.html"));
        } else if (view == yx_tv_yinsixieyi) {
            // Without a policy object (see initView) there is no privacy page to open.
            if (ConnectSDK.getInstance().getPoliceCheck() != null) {
                mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", ConnectSDK.getInstance().getPoliceCheck().getYsurl()));
            }

        } else {
            // Clearing first keeps a single form in the container. The click listener is set on
            // five views, so this branch only sees the three tabs.
            mBaseChildView.removeAllViews();
            if (view == mPhoneLogin) {
                setPhoneLoginType();

            } else if (view == mAccountLogin) {
                showAccountLoginView();
            } else if (view == mQuickRegister) {
                showRegisterQuickView();
            }

        }
    }


    /**
     * 换成帐号登录
     */
    private void showAccountLoginView() {
        // Resets the phone tab label to the same text as CDEOLOGIN.
        mPhoneLogin.setText("手机登录");
        LoginByAccountView mLoginByAccountView = new LoginByAccountView(mContext);
        mBaseChildView.addView(mLoginByAccountView, getChildViewParams());
    }

    /**
     * Picks the first form: account login when saved logins exist, quick register otherwise. The
     * saved list comes from the app's stored list only when both storage permissions are denied. If
     * either permission is granted, it is read from the login file in app-private storage.
     */
    private void showLoginView() {
        Log.i("yx", "login showview oncreat");
        if (getActivity().checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED && getActivity().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            // If the list is null or empty, quick register is shown instead of account login.
            if (LoginInfoUtils.getAppLoginInfoList(getActivity()) != null && LoginInfoUtils.getAppLoginInfoList(getActivity()).size() > 0) {
                showAccountLoginView();
            } else {
                showRegisterQuickView();
            }
        } else {
            if (LoginInfoUtils.getLoginInfoFormSDCard() != null && LoginInfoUtils.getLoginInfoFormSDCard().size() > 0) {
                showAccountLoginView();
            } else {
                showRegisterQuickView();
            }
        }
    }


    /**
     * 换成手机登录
     */
    private void setPhoneLoginType() {
        // Unlike showAccountLoginView, this leaves the phone tab label unchanged.
        LoginByPhoneNunView mLoginByPhoneNunView = new LoginByPhoneNunView(mContext);
        mBaseChildView.addView(mLoginByPhoneNunView, getChildViewParams());
    }

    /**
     * 换成手机登录
     */
    private void showPhoneLoginView() {
        mPhoneLogin.setText("手机登录");
        LoginByPhoneNunView mLoginByPhoneNunView = new LoginByPhoneNunView(mContext);
        mBaseChildView.addView(mLoginByPhoneNunView, getChildViewParams());
    }


    /**
     * 展示快速注册
     */
    private void showRegisterQuickView() {
        RegisterQuickView registerQuickView = new RegisterQuickView(mContext);
        mBaseChildView.addView(registerQuickView, getChildViewParams());
    }

    /**
     * Returns new params on each call: full width, and a height that wraps the form.
     */
    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public String getLayoutId() {
        // Gives a layout name rather than a resource id. The view ids in initView are also looked
        // up by type and name through Utils.addRInfo.
        return "yx_login_child";
    }

    @Override
    public void initView(View view) {
        // Paired with the unregister calls in dismiss and onDestroy. Both can run for one dialog.
        EventBus.getDefault().register(this);

        mBaseChildView = view.findViewById(Utils.addRInfo("id", "yx_linearlayout_logincontrol"));
        mPhoneLogin = view.findViewById(Utils.addRInfo("id", "yx_tv_phonelogin"));
        mAccountLogin = view.findViewById(Utils.addRInfo("id", "yx_tv_alreadyaccount"));
        yx_tv_accept_agreement = view.findViewById(Utils.addRInfo("id", "yx_tv_accept_agreement"));
        yx_tv_yinsixieyi = view.findViewById(Utils.addRInfo("id", "yx_tv_yinsixieyi"));
        mQuickRegister = view.findViewById(Utils.addRInfo("id", "yx_tv_registeraccount"));

        yx_tv_version_code = view.findViewById(Utils.addRInfo("id", "yx_tv_version_code"));
        // The version label is the only view here checked for null, so a layout may leave it out.
        if (yx_tv_version_code != null) {
            yx_tv_version_code.setText("v1.5.8");
        }

        yx_relativelayout_xieyi_checkbox = view.findViewById(Utils.addRInfo("id", "yx_relativelayout_xieyi_checkbox"));
        yx_linearlayout_login_tpye = view.findViewById(Utils.addRInfo("id", "yx_linearlayout_login_tpye"));
        yx_cb_accept_agreement = view.findViewById(Utils.addRInfo("id", "yx_cb_accept_agreement"));
        yx_cb_accept_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtils.put(getActivity(), "IS_AGREE_YINSIXIEYI", isChecked);
            }
        });

        // The preference starts as false on every open, whatever was stored before. The posted
        // setChecked runs later on the UI thread. If that call changes the box, the listener above
        // writes false again.
        SPUtils.put(getActivity(), "IS_AGREE_YINSIXIEYI", false);
        yx_cb_accept_agreement.post(new Runnable() {
            @Override
            public void run() {
                yx_cb_accept_agreement.setChecked(false);
            }
        });

        // Without a policy object neither branch runs, and the agreement row and the heights stay
        // as the layout sets them. With init 0 the row is hidden, and the container and the login
        // type row get 0.65 and 0.15. Any other init shows the row and gives the container 0.6.
        if (ConnectSDK.getInstance().getPoliceCheck() != null) {
            if (ConnectSDK.getInstance().getPoliceCheck().getInit() == 0) {
                yx_relativelayout_xieyi_checkbox.setVisibility(View.GONE);
                setHeightPercent(mBaseChildView, 0.65f);
                setHeightPercent(yx_linearlayout_login_tpye, 0.15f);

            } else {
                yx_relativelayout_xieyi_checkbox.setVisibility(View.VISIBLE);
                setHeightPercent(mBaseChildView, 0.6f);
            }
        }


        this.mPhoneLogin.setOnClickListener(this);
        this.mAccountLogin.setOnClickListener(this);
        this.mQuickRegister.setOnClickListener(this);
        this.yx_tv_accept_agreement.setOnClickListener(this);
        this.yx_tv_yinsixieyi.setOnClickListener(this);

        // Runs after all listeners are set, so the first form is added into a fully wired dialog.
        showLoginView();

    }

    /**
     * The view's layout params must be PercentRelativeLayout.LayoutParams, or the cast throws. The
     * percent info is changed in place, and requestLayout makes the new value take effect on the
     * next layout pass.
     */
    public static void setHeightPercent(View view, float percent) {
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) view.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo info = layoutParams.getPercentLayoutInfo();
        info.heightPercent = percent;
        view.requestLayout();
    }


    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28, and at density 1.5 gives 15.5, which truncates to 15.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregisters after the dialog is dismissed. onDestroy unregisters again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives login results through the registration made in initView. Code 1 closes the dialog,
     * code 2 shows a toast and swaps in the phone form, and any other code is ignored.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.getCode() == 1) {
            dismiss();
        } else if (event.getCode() == 2) {
            ToastUtils.toastShow(mContext, "请确认SIM卡能正常使用并且短信权限已经打开");
            // Does the same as the phone tab, with the container cleared before the form is added.
            mBaseChildView.removeAllViews();
            LoginByPhoneNunView mLoginByPhoneNunView = new LoginByPhoneNunView(mContext);
            mBaseChildView.addView(mLoginByPhoneNunView, getChildViewParams());
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A failure while clearing the container is logged and swallowed, so it cannot interrupt
        // the view teardown.
        try {
            if (mBaseChildView != null) {
                mBaseChildView.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("yx", "LoginDialog onDestroyView:" + e.getMessage());
        }
    }
}

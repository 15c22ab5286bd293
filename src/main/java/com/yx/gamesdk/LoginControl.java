/*
 * Runs the SDK's account login and what follows it. login shows a login dialog fragment, while
 * startAutoLogin and initAutoLogin post stored credentials to the server's "login" action. On
 * success they put the reply in the shared static BaseInfo.gSessionObj before calling
 * startFloatViewService. showFloatView then closes the login dialog, may save the credentials,
 * shows the float view and a welcome toast, and picks a real-name authentication branch from the
 * session's on_auth and fcm values. Because showFloatView reads gSessionObj, the session must be
 * set before it runs.
 */
package com.yx.gamesdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.dialog.AuthenticationDialog;
import com.yx.gamesdk.dialog.LoginDialog;
import com.yx.gamesdk.dialog.RegisterQuickDialog;
import com.yx.gamesdk.dialog.SwiAccountLoadingDialog;
import com.yx.gamesdk.dialog.callback.SwiAccountCallBack;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.LoginInfo;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Constants;
import com.yx.gamesdk.utils.LoginInfoUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.ControlCenter;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.gather.SDK;
import com.yx.gather.connect.ConnectSDK;
import com.yx.logreport.LogReportUtils;

import java.util.Calendar;

/**
 * Single shared instance that keeps the login dialog and the agent, site and device ids between
 * calls.
 */
public class LoginControl {

    private static final String TAG = "LoginControl";

    private static LoginControl mLoginControl = null;

    private String mAgentId, mSiteId, mDeviceId;
    /**
     * Kept across calls so login reuses one LoginDialog fragment and showFloatView can dismiss it
     * after a successful login.
     */
    private DialogFragment loginDialog;
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static LoginControl getInstance() {
        if (mLoginControl == null) {
            mLoginControl = new LoginControl();
        }
        return mLoginControl;
    }
    private LoginControl() {

    }

    /**
     * 开启浮层 显示浮标
     *
     * @param activity
     * @param user     账号
     * @param pawd     密码
     */
    public void startFloatViewService(final Activity activity, final String user, final String pawd, String channelId) {
        // Public entry point that only forwards to showFloatView; callers must have set
        // BaseInfo.gSessionObj first.
        showFloatView(activity, user, pawd, channelId);
    }

    private void showFloatView(final Activity activity, String user, String pawd, String channelId) {
        // Agent, site and device ids are read from the activity each time and cached in the
        // fields.
        mAgentId = CommonUtils.getAgentId(activity);
        mSiteId = CommonUtils.getSiteId(activity);

        //debug信息显示
        LogReportUtils.getDefault().onEventReport("");
        Log.i("yx", "mAgentId = " + mAgentId);
        Log.i("yx", "mSiteId = " + mSiteId);

        mDeviceId = CommonUtils.getDeviceParams(activity);

        //cancel loading dialog
        LoadingDialog.cancelDialogForLoading();
        //关闭登录窗口
        if (loginDialog != null) loginDialog.dismiss();
        // Credentials are stored only when both user and password are non-empty and channelId
        // equals "1". In that case they go to both LoginInfoUtils stores. channelId must be
        // non-null whenever both credentials are present.
        if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(pawd)) {
            Log.e("yx", "no save ac");

            if (channelId.equals("1")) {
                LoginInfoUtils.addLoginInfoToSDCard(activity, user,
                        pawd);

                LoginInfoUtils.addAppLoginInfo(activity, new LoginInfo(user, pawd));
            }
        }
        //显示浮标
        FloatView.getInstance().startFloatView(activity);
        //list item
        View mListItem = LayoutInflater.from(activity).inflate(Utils.addRInfo("layout", "yx_dialog_swiaccountloading"), null);
        TextView textView = (TextView) mListItem.findViewById(Utils.addRInfo("id", "yx_tv_loading_text"));
        textView.setText("亲爱的" + user + ",欢迎回来");
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(mListItem);
        toast.show();

        // Branches on the session's on_auth value. For 1 and 2 the behaviour also depends on
        // whether fcm is "0". Any other on_auth value reports the auth result at once.
        if (BaseInfo.gSessionObj.getOn_auth() == 1) {
            if (BaseInfo.gSessionObj.getFcm().equals("0")) {
                Calendar calendar = Calendar.getInstance();
                // Builds today's key in year-month-day form; Calendar months start at 0, hence the
                // +1.
                String dateStr= calendar.get(Calendar.YEAR)+"年"+(calendar.get(Calendar.MONTH)+1)+"月"+calendar.get(Calendar.DAY_OF_MONTH)+"日";
                // The date stored under "yx_date" plus the user name is compared with today. Only
                // when they match is the saved minute count trusted.
                Object date=SPUtils.get(SDK.getInstance().getContext(),"yx_date"+BaseInfo.gSessionObj.getUname(),"");
                if(date.equals(dateStr)){
                    // Minutes played today are kept under the bare user name. The cast requires
                    // that stored value to be an Integer.
                    int time=(int)SPUtils.get(SDK.getInstance().getContext(),BaseInfo.gSessionObj.getUname(),0);
                    Log.e("yunfan","当天，该账号已游戏"+time+"分钟");
                    // Once today's minutes reach Constants.YX_MAXGAMETIME, only the timer is
                    // started and the method returns. No authentication dialog is shown and
                    // yxOnAuthResult is not called.
                    if(time>=Constants.YX_MAXGAMETIME){
                        //开始计时
                        CommonUtils.beginTimer(SDK.getInstance().getContext());
                        return;
                    }
                }

                // In this branch success closes the notice and stops the timer, while failure
                // closes it and starts the timer. Either way play is allowed to go on.
                ControlCenter.getInstance().authentication(true, false, new AuthenticationDialog.AuthenticationListener() {
                    @Override
                    public void onSuccess() {
                        ControlCenter.getInstance().closeAuthenticationNoticeDialog();
                        CommonUtils.stopTimer();
                    }

                    @Override
                    public void onFail() {//收到未实名认证 开始计时
                        Log.e("yunfan","未认证，开始计时");
                        ControlCenter.getInstance().closeAuthenticationNoticeDialog();

                        //开始计时
                        CommonUtils.beginTimer(SDK.getInstance().getContext());
                    }
                });
                // Reported straight after the dialog is opened, without waiting for either
                // listener callback.
                ConnectSDK.getInstance().yxOnAuthResult();
            } else {
                // Any fcm value other than "0" stops a running timer before reporting.
                CommonUtils.stopTimer();
                ConnectSDK.getInstance().yxOnAuthResult();
            }
        } else if(BaseInfo.gSessionObj.getOn_auth() == 2){
            if(BaseInfo.gSessionObj.getFcm().equals("0")) {
                // With on_auth 2 the game hears yxOnAuthResult only after authentication succeeds.
                // A failure logs the account out through API.logout instead.
                ControlCenter.getInstance().authentication(false, false, new AuthenticationDialog.AuthenticationListener() {
                    @Override
                    public void onSuccess() {
                        ControlCenter.getInstance().closeAuthenticationNoticeDialog();
                        ConnectSDK.getInstance().yxOnAuthResult();
                    }

                    @Override
                    public void onFail() {
                        ControlCenter.getInstance().closeAuthenticationNoticeDialog();
                        API.getInstance().logout(activity);
                    }
                });
            } else {
                ConnectSDK.getInstance().yxOnAuthResult();
            }
        } else {
            ConnectSDK.getInstance().yxOnAuthResult();
        }

    }

    /**
     * 开启自动登录
     *
     * @param mContext
     */
    public void startAutoLogin(final Context mContext, final String user, final String pawd, final boolean isLogin, final String channelId) {
        try {
            // A password exactly 32 characters long is sent with type 2, and any other length with
            // type 1. For example, an 8-character password gives type 1. A null pawd throws here
            // and is caught below, so no request is sent.
            final int type = pawd.length() == 32 ? 2 : 1;
            SDKHttpUtils.getInstance().postBASE_URL()
                    .addDo("login")
                    .addParams("uname", user)
                    .addParams("pwd", pawd)
                    .addParams("type", type + "")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                        @Override
                        protected void onNext(LoginReturn results) {
                            // The session must be stored before startFloatViewService, because
                            // showFloatView reads on_auth, fcm and uname from it.
                            BaseInfo.gSessionObj = results;
                            // The follow-up UI runs only when isLogin is true and the global
                            // channel id is not "2". mContext must then be an Activity, because of
                            // the cast.
                            if (isLogin) {
                                if (!BaseInfo.gChannelId.equals("2")) {
                                    startFloatViewService((Activity)mContext,user, pawd, channelId);
                                    RegisterQuickDialog.startDialog(SDK.getInstance().getContext(), user, pawd);
                                }
                            }
                        }

                        @Override
                        protected void onError(int ret, String msg) {
                            // On failure the loading dialog is closed and the server message is
                            // toasted with the application context.
                            LoadingDialog.cancelDialogForLoading();
                            ToastUtils.toastShow(BaseInfo.gApplicaitonContext, msg);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Destroys the float view, creates the LoginDialog once, then adds it under tag "logindialog".
     * If the fragment is already added, visible or being removed, it is shown instead, so the same
     * fragment is never added twice.
     */
    public void login(final Activity activity, final String channelId) {

            FloatView.getInstance().onDestroyFloatView();
            FragmentManager fragmentManager = activity.getFragmentManager();

            if (null == loginDialog) {
                loginDialog = new LoginDialog();
            }
            if (null == loginDialog || (!loginDialog.isAdded()
                    && !loginDialog.isVisible()
                    && !loginDialog.isRemoving())) {
                // commitAllowingStateLoss lets the transaction run even after the activity saved
                // its state, where a plain commit would throw. The trade-off is that the change
                // may be lost on restore.
                fragmentManager.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().show(loginDialog).commitAllowingStateLoss();
            }
    }

    /**
     * Shows a loading dialog named after the saved account. timeOutLogin logs in with the stored
     * "yx_account" and "yx_password" and continues to startFloatViewService. swiAccount drops the
     * float view and opens the login dialog instead.
     */
    private void initAutoLogin(final Activity activity, final String channelId) {
        final SwiAccountLoadingDialog loadingDialog = new SwiAccountLoadingDialog();
        loadingDialog.setSwiAccountCallBack(new SwiAccountCallBack() {
            @Override
            public void timeOutLogin() {
                final String uname = Utils.getStringKeyForValue(activity, "yx_account");
                final String psd = Utils.getStringKeyForValue(activity, "yx_password");

                // Same type rule as startAutoLogin: a 32-character password gives type 2, anything
                // else type 1.
                final int type = psd.length() == 32 ? 2 : 1;
                SDKHttpUtils.getInstance().postBASE_URL()
                        .addDo("login")
                        .addParams("uname", uname)
                        .addParams("pwd", psd)
                        .addParams("type", type + "")
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onNext(LoginReturn results) {
                                // As in startAutoLogin, the session is set before showFloatView
                                // reads it.
                                BaseInfo.gSessionObj = results;
                                LoginControl.getInstance().startFloatViewService(activity, uname, psd, channelId);
                            }


                            @Override
                            protected void onError(int ret, String msg) {
                                LoadingDialog.cancelDialogForLoading();
                                ToastUtils.toastShow(activity, msg);
                            }
                        });
            }

            @Override
            public void swiAccount() {
                FloatView.getInstance().onDestroyFloatView();
                login(activity, channelId);
            }
        });
        Bundle mBundle = new Bundle();
        mBundle.putString("name", Utils.getStringKeyForValue(activity, "yx_account"));
        loadingDialog.setArguments(mBundle);
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        // The fragment is tagged with the hosting activity's simple class name.
        ft.add(loadingDialog, activity.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
    }
}

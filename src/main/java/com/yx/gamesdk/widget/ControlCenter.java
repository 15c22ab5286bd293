/*
 * A lazily created singleton that game code calls to check login state, open the payment dialog,
 * set screen orientation, read session data, handle deep-link intents and show or close the
 * real-name authentication notice. User state comes from the SDK singleton and BaseInfo, login
 * goes to LoginControl, and dialogs are added through an Activity's FragmentManager. The current
 * notice dialog is kept in a field, so closeAuthenticationNoticeDialog affects only a dialog
 * opened by an earlier authentication call. authentication shows its dialog on the Activity passed
 * to SDK.init, so that call has to come first.
 */
package com.yx.gamesdk.widget;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.yx.gamesdk.LoginControl;
import com.yx.gamesdk.dialog.AuthenticationDialog;
import com.yx.gamesdk.dialog.AuthenticationNoticeDialog;
import com.yx.gamesdk.dialog.PayDialog;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gather.SDK;
import com.yx.gather.SDKUser;
import com.yx.gather.connect.ConnectSDK;

/**
 * @description 控制中心
 */
public class ControlCenter {

    private static final String TAG = "ControlCenter";

    /**
     * Set on the first getInstance call and reused after that; the check-then-create step has no
     * locking.
     */
    private static ControlCenter instance;

    private PayDialog payDialog;
    private AuthenticationNoticeDialog authenticationNoticeDialog;
    private Activity mActivity;
    /**
     * Starts true and is read or changed only through the two accessors below.
     */
    private boolean isContinue = true;


    public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

    public static ControlCenter getInstance() {
        if (instance == null) {
            instance = new ControlCenter();
        }
        return instance;
    }

    /**
     * Counts as logged in whenever SDK holds a user; the context argument is not read.
     */
    public boolean isLogin(Context context) {
        //判断 用户id 是否为空
        SDKUser user = SDK.getInstance().getSDKUser();
        if (user == null) {
            return false;
        }
        String userID = user.getUserID() + "";
        if (TextUtils.isEmpty(userID)) {
            return false;
        } else {
            return true;
        }
    }

    // 统一的支付接口
    public void pay(Activity context) {
        Log.e("yx", "pay");
        // Nothing is shown when ConnectSDK has no pay params or the price is exactly 0.0f; the
        // method then returns without a callback.
        if (ConnectSDK.getInstance().getPayParams() != null && ConnectSDK.getInstance().getPayParams().getPrice() != 0.0f) {
            FragmentManager fm = context.getFragmentManager();
            // The old reference is dropped, so each call builds a new PayDialog instead of reusing
            // the last one.
            if (payDialog != null) {
                payDialog = null;
            }
            if (payDialog == null) {
                payDialog = new PayDialog();
            }
            // Skips the add for a fragment that is already attached, visible or being removed.
            // commitAllowingStateLoss lets the add run even after the activity has saved its
            // state.
            if (!payDialog.isAdded() && !payDialog.isVisible() && !payDialog.isRemoving()) {
                fm.beginTransaction().add(payDialog, "logindialog").commitAllowingStateLoss();
            }
        }
    }

    /**
     * Maps 0 to sensor portrait, 1 to sensor landscape, and 2 or any other value to full sensor;
     * for example 7 gives SCREEN_ORIENTATION_SENSOR. The result goes into the static
     * BaseInfo.screenOrientation for other code to read.
     */
    public void setScreenOrientation( int screenOrientation ) {
        int orientation;
        switch ( screenOrientation ) {
            case 0:
                orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                break;
            case 1:
                orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
            case 2:
                orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
            default:
                orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
        }
        BaseInfo.screenOrientation = orientation;
    }

    public void autoLogin(Context context, String account, String password, boolean isInput, String channelId) {
        LoginControl.getInstance().startAutoLogin(context, account, password, isInput, channelId);
    }

    /**
     * A token is returned only when isLogin passes; the second null check covers a user cleared
     * between the two reads.
     */
    public String getSessionId(Context context) {
        if (isLogin(context)) {
            SDKUser user = SDK.getInstance().getSDKUser();
            if (user != null) {
                return user.getToken();
            }
        }
        return null;

    }

    /**
     * The check is on the SDK user, but the value is read from BaseInfo.gSessionObj, so
     * gSessionObj must be set whenever a user exists.
     */
    public String getUserID() {
        if (SDK.getInstance().getSDKUser() != null) {
            return BaseInfo.gSessionObj.getUid() + "";
        }
        return null;
    }

    public String getVersion() {
        return "1.5.8";
    }


    /**
     * A registration goes straight into auto-login with the same credentials and channel.
     */
    public void registerSuccess(Context context, String account, String password, boolean isInput, String channelId) {
        autoLogin(context, account, password, isInput, channelId);
    }


    /******** Deeplink *********/


    /**
     * 浮层显示时间
     */
    private int showDeeplinkFloatTime = 1800000;


    /**
     * The no-argument Handler is bound to the looper of the thread that builds ControlCenter.
     * handleMessage has an empty body, so the messages from setDeeplink are taken off the queue
     * with no effect.
     */
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };


    public void setDeeplink(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String url = uri.toString();
            String host = uri.getHost();
            Log.i("Deeplink", url + ":" + host);
            try {
                // A missing os or type gives Integer.valueOf(null), which throws
                // NumberFormatException; that exception is caught and logged below. For example, a
                // URI with os=1&type=1 queues message 0 after 1 s and message 1 after 30 minutes.
                int os = Integer.valueOf(uri.getQueryParameter("os"));
                int type = Integer.valueOf(uri.getQueryParameter("type"));
                Log.i("Deeplink", "dispatchUribuffer:" + os + "type:" + type);
                if (os == 1 && type == 1) {
                    popupHandler.sendEmptyMessageDelayed(0, 1000);
                    popupHandler.sendEmptyMessageDelayed(1, showDeeplinkFloatTime);
                }
            } catch (Exception e) {
                Log.e(TAG, "Uri Parse Error");
            }
        }
    }


    /**
     * 游戏实名认证弹窗
     */

    public void authentication(Boolean canClose, Boolean isTips_Pay, final AuthenticationDialog.AuthenticationListener dismissListener) {
        Log.e("yx", "游戏提示，canClose ： " + canClose + ",isTips_Pay" + isTips_Pay);
        // Each call creates a new notice dialog and replaces the field. getContext() is the
        // Activity passed to SDK.init, so it is null before init.
        authenticationNoticeDialog = new AuthenticationNoticeDialog();
        authenticationNoticeDialog.setAuthenticationListener(canClose, isTips_Pay, dismissListener);
        authenticationNoticeDialog.show(SDK.getInstance().getContext().getFragmentManager(), "AuthenticationNoticeDialog");


    }

    /**
     * 游戏实名认证弹关闭
     */


    public void closeAuthenticationNoticeDialog() {
        // Does nothing if no notice was ever shown, if its Dialog has not been created yet, or if
        // it is already hidden. dismissAllowingStateLoss also works after state has been saved.
        if (authenticationNoticeDialog != null) {
            if (authenticationNoticeDialog.getDialog() != null) {
                if (authenticationNoticeDialog.getDialog().isShowing()) {
                    authenticationNoticeDialog.dismissAllowingStateLoss();
                }
            }
        }
    }

}

/*
 * Lazily created singleton that drives the SDK login flow and receives every HttpCallBack result
 * of its own requests, routing each by an integer type: 10 is the history account fetch, 11 a
 * login, 9 a login after registration, 12 a logout and 7 the coin info fetch. inital stores the
 * context that login and the callbacks use later, so it must run before login. The history
 * response decides between logging in again with the saved account and password or showing the
 * login dialog. Login results go out as integer codes through UiMessageUtils, and logout results
 * go to the static listener in SolsaVioCallBackListener.
 */
package com.solsavio.sdk.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.bean.CoinInfo;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.HistoryLoginResult;
import com.solsavio.sdk.bean.LoginBean;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.floatView.GrFloatView;
import com.solsavio.sdk.interfaces.SolsaVioCallBackListener;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.UiMessageUtils;

import java.util.List;

/**
 * sdk的控制类
 */
public class GrControlCenter implements HttpCallBack {

    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static GrControlCenter instance;
    /**
     * Cached type 10 response, so callbackLoginDialog can repeat the dialog decision without a new
     * request.
     */
    private HistoryLoginResult historyLoginResult;
    /**
     * Set by inital; the callbacks cast it to Activity, so it must be an Activity for the login
     * paths.
     */
    private Context context;
    private WeakHandler fcmHandler = null;

    private GrControlCenter() {

    }


    public static GrControlCenter getInstance() {
        if (instance == null) {
            instance = new GrControlCenter();
        }

        return instance;
    }

    public WeakHandler getFcmHandler() {
        return fcmHandler;
    }

    public void setFcmHandler(WeakHandler handler) {
        fcmHandler = handler;
    }

    /**
     * Returns the first entry, or a new empty LoginBean when the list is null or empty, so the
     * result is never null.
     */
    private LoginBean getLastLoginInfo(List<LoginBean> list) {
        LoginBean loginBean = new LoginBean();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return loginBean;

    }

    /**
     * Returns -5 when either the app id or the app key is empty, and 0 otherwise; the context is
     * stored before the check, so it is kept even on -5.
     */
    public int inital(Context context){

        this.context = context;

        String app_id = GrBaseInfo.getInstance().getAppId(context);
        String app_key = GrBaseInfo.getInstance().getAppKey(context);

        if (TextUtils.isEmpty(app_id) || TextUtils.isEmpty(app_key)){return -5;}

        return 0;

    }

    /**
     * Any open progress dialog is hidden before a new one is shown, so only one is visible; the
     * two requests answer later in onResponse or onFailure under types 10 and 7.
     */
    public void login() {

        GrFloatView.getInstance().onDestroyFloatView();

        DialogHelper.hideProgressDialog();
        DialogHelper.showProgressDialog(context, GrR.style.gr_LoginDialog, "\u68c0\u6d4b\u8d26\u53f7");
        LoginService.getInstance().getHistoryAccount(context, 10, this);
        SystemService.getInstance().getGameCoinInfo(7, context, this);
    }

    /**
     * Logged in means a token exists and its user ID is non-zero.
     */
    public boolean isLogin() {
        return GrSDK.getInstance().getUToken() != null && GrSDK.getInstance().getUToken().getUserID() != 0;
    }

    public String getUserID(Context context) {
        if (GrBaseInfo.getInstance().getSessionObj(context) != null)
            return GrBaseInfo.getInstance().getSessionObj(context).getUid();
        else
            return null;
    }

    public String getVersion(){
        return "2.0.4.4";
    }

    /**
     * A null listener keeps the one registered earlier; the result returns as type 12.
     */
    public void logout(Context context, SolsaVioCallBackListener.OnCallbackListener onCallbackListener){

        if (onCallbackListener != null)
            SolsaVioCallBackListener.logoutListener = onCallbackListener;

        LoginService.getInstance().logout(context, 12, this);

    }

    /**
     * Returns null when not logged in, even if a session object exists.
     */
    public String getSessionId(Context context) {
        if (!isLogin()) return null;
        if (GrBaseInfo.getInstance().getSessionObj(context) != null)
            return GrBaseInfo.getInstance().getSessionObj(context).getSessionid();
        else
            return null;
    }

    /**
     * Reads the account that GrLoginControl saves after a successful login.
     */
    public String getAccount(Context context) {
        return SPUtil.getString(context, "solsavio_account");
    }

    public String getFcm(Context context) {
        if (GrBaseInfo.getInstance().getSessionObj(context) != null){
            return GrBaseInfo.getInstance().getSessionObj(context).getFcm();
        }else{
            return null;
        }
    }

    /**
     * 继续检查历史登录账号信息
     */
    public void callbackLoginDialog(Activity activity){
        // Uses the cached history result if there is one; otherwise a fresh login sends the
        // request again.
        if (historyLoginResult != null){
            historyLoginResult(activity, historyLoginResult);
        }else{
            login();
        }
    }

    /**
     * 历史登录信息结果
     */
    private void historyLoginResult(Activity activity, HistoryLoginResult historyLoginResult) {

        // A null result, as after a failed type 10 request, shows the dialog without history.
        DialogHelper.hideProgressDialog();
        if (historyLoginResult == null){
            GrLoginControl.getInstance().createLoginDialog(activity, null);
        }else {
            List<LoginBean> list = historyLoginResult.getData();
            LoginBean bean = getLastLoginInfo(list);

                //这里判断是否支持自动登录
                if (SPUtil.getBoolValue(context, "solsavio_login")) {
                    // The auto-login flag is set by startLogin, so the saved account and password
                    // are sent again as a type 11 login without showing a dialog.
                    GrLoginControl.getInstance().startLogin(context, 11,
                            SPUtil.getString(context, "solsavio_account"),
                            SPUtil.getString(context, "solsavio_password"), this);
                }
                else if (bean != null && !TextUtils.isEmpty(bean.getU())) {
                    // The history has a first entry with a non-empty U, so the dialog is filled
                    // from the list.
                    GrLoginControl.getInstance().createLoginDialog((Activity) context, list);
                } else {
                    LogUtil.i("historyLoginResult is 0");
                    GrLoginControl.getInstance().createLoginDialog((Activity) context, null);
                }

        }
    }

    /**
     * 注册成功后，自动登录
     */
    public void registerSuccess(Context context, String account, String password) {
        // Type 9 makes the callbacks hide the progress dialog before passing on the code.
        GrLoginControl.getInstance().startAutoLogin(context, 9, account, password, this);
    }

    /**
     * 根据设置的callback，返回需要的数据
     */
    private void loginResult(int result) {
        // Sends the code from GrLoginControl, such as -995 on success, to the UI message channel.
        UiMessageUtils.getInstance().send(result);
    }

    /**
     * Does nothing when no logout listener is registered.
     */
    private void logoutResult(int result) {
        if (SolsaVioCallBackListener.logoutListener != null)
            SolsaVioCallBackListener.logoutListener.callback(result);
    }

    @Override
    public void onFailure(int type, String errorMsg) {
        // Failures map as follows: type 10 is handled as no history, types 11 and 9 give -100,
        // type 12 gives -982, and type 7 is ignored.
        switch (type) {
            case 10://获取不到则按照非自动登录处理
                historyLoginResult((Activity) context, null);
                break;
            case 11:
                loginResult(-100);
                break;
            case 9:
                DialogHelper.hideProgressDialog();
                loginResult(-100);
                break;
            case 12:
                logoutResult(-982);
                break;
            case 7:
                break;
        }
    }

    @Override
    public void onResponse(int type, Object object) {
        // Type 10 caches the result and runs the dialog decision; types 11 and 9 carry the integer
        // code built by GrLoginControl; type 7 saves the coin info only when its ret is 1.
        switch (type) {
            case 10:
                historyLoginResult = (HistoryLoginResult) object;
                historyLoginResult((Activity) context, historyLoginResult);
                break;
            case 11:
                loginResult((Integer) object);
                break;
            case 9:
                DialogHelper.hideProgressDialog();
                loginResult((Integer) object);
                break;
            case 12:
                logoutResult((Integer) object);
                break;
            case 7:
                CoinInfo info = (CoinInfo) object;
                if (info != null && info.getRet() == 1) {
                    LogUtil.d("CoinInfo:"+info.toString());
                    SPUtil.setCoinInfo(context,info);
                }
                break;

        }
    }

    /**
     * 游戏初始化S2的SessionID
     */
    public void setSessionid(Context context, String sessionID) {
        // The session id is written to shared preferences in both branches, but the in-memory
        // session is updated only when it exists.
        LoginReturn result = GrBaseInfo.getInstance().getSessionObj(context);
        if (result != null) {
            SPUtil.share(context, "SOLSAVIO_LOGIN_RETURN_SESSIONID", sessionID);
            result.setSessionid(sessionID);
        } else {
            LoginReturn temp = new LoginReturn();
            SPUtil.share(context, "SOLSAVIO_LOGIN_RETURN_SESSIONID", sessionID);
            temp.setSessionid(sessionID);
        }
    }

    /**
     * 游戏初始化S2的绑定手机号
     */
    public void setBindPhone(Context context, String phone) {
        // Does nothing unless a session object exists; otherwise the phone is saved and also set
        // on it.
        LoginReturn result = GrBaseInfo.getInstance().getSessionObj(context);
        if (result != null) {
            SPUtil.share(context, "SOLSAVIO_LOGIN_RETURN_BINDPHONE", phone);
            result.setBindPhone(phone);
        }
    }

    /**
     * Changes only the in-memory session object; unlike setSessionid and setBindPhone, it writes
     * nothing to shared preferences.
     */
    public void setFcm(Context context, String fcm) {
        if (GrBaseInfo.getInstance().getSessionObj(context) != null)
            GrBaseInfo.getInstance().getSessionObj(context).setFcm(fcm);
    }

}

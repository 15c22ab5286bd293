/*
 * Singleton facade that the game's activity drives to run login, logout, payment, exit and role
 * reporting on top of GrSDK and the Solsavio plugins. initSDK stores the activity and the game
 * callback, registers a GRSDKListener and asks the server for the login platform. Each network
 * request passes this object as its HttpCallBack, and onResponse or onFailure routes the answer by
 * request code. The login type answer sets loginPlatformFlag: "1" sends login, logout and payment
 * through GrControlCenter and the SDK's own dialogs, any other accepted value sends them through
 * SolsavioUser and SolsavioPay. Payment takes two requests in a row, an order id (code 20) and
 * then a charge platform flag (code 21), before a pay screen is shown.
 */
package com.solsavio.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.bean.CustomerBean;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrInitResult;
import com.solsavio.sdk.bean.GrPayInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrPayResult;
import com.solsavio.sdk.bean.GrPayTypeInfo;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.PrivateKeyResult;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.control.GrLoginControl;
import com.solsavio.sdk.dialog.GrExitDialog;
import com.solsavio.sdk.dialog.GrHomeDialog;
import com.solsavio.sdk.dialog.GrKeFuDialog;
import com.solsavio.sdk.dialog.GrPayDialog;
import com.solsavio.sdk.floatView.GrFloatView;
import com.solsavio.sdk.interfaces.GRSDKListener;
import com.solsavio.sdk.interfaces.SolsaVioCallBackListener;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.plugin.SolsavioAddictionCheck;
import com.solsavio.sdk.plugin.SolsavioCrash;
import com.solsavio.sdk.plugin.SolsavioIM;
import com.solsavio.sdk.plugin.SolsavioPay;
import com.solsavio.sdk.plugin.SolsavioUser;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.service.PayService;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.update.GrCheckUpdate;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.StringUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

/**
 * Implements HttpCallBack so every service call here can pass `this` and get its result back
 * tagged with the request code it was sent with.
 */
public class GrConnectSDK implements HttpCallBack {
    /**
     * Created lazily on the first getInstance call and then shared by every caller.
     */
    private static GrConnectSDK instance = null;
    /**
     * Set by initSDK and used as the context by the response handlers and the message callback, so
     * initSDK must run before any of their requests are answered.
     */
    private Activity mContext;
    /**
     * Upper bound on params.getPrice(), checked in getChargePlatformResult; a larger price ends
     * the payment with a toast and no pay screen.
     */
    private final int maxPrice = 20000;
    /**
     * Static and set only in initSDK; the listener and message callback call it directly, so
     * initSDK must have run before any of their events fire.
     */
    private static GrSDKCallBack SDKCallBack;

    /**
     * Order id of the latest order with ret "1"; result code 10 publishes it as the finished
     * payment.
     */
    private String orderId = "";
    /**
     * Platform values are compared as strings against the login type answer; loginConfig parses
     * the flag with Integer.valueOf, so they have to stay numeric strings.
     */
    private final String FAILPLATFORM = "-1";
    private final String THIRDPLATFORM = "0";
    private final String GRPLATFORM = "1";

    /**
     * Decides whether loginConfig starts the addiction check; on platform "1" it is recomputed
     * from the session's check_verified at each login, otherwise only grSetCheckVerified changes
     * it.
     */
    private boolean isCheckVerified = false;

    /**
     * Stays "0" (third party) until a login type answer or the backup path sets it, so
     * isSupportThird returns true before that.
     */
    private String loginPlatformFlag = THIRDPLATFORM;
    /**
     * Parameters of the payment in progress: stored by sdkPay, filled in by orderResult and read
     * by getChargePlatformResult; a new sdkPay before those answers arrive replaces them.
     */
    private GrPayParams params;
    /**
     * Role data from the last submitExtendData, passed into the order request and the pay dialog;
     * null until the game submits once.
     */
    private GrUserExtraData extraData;
    /**
     * Gate for sdkLogin; set only after a usable login type answer or the backup fallback.
     */
    private boolean isGetLoginType = false;
    /**
     * Set when sdkLogin is called before the login type is known, and cleared once the deferred
     * login has been replayed.
     */
    private boolean isLoginAfter = false;
    /**
     * Set while a login type request is in flight, so a deferred login waits for its answer
     * instead of sending a second request.
     */
    private boolean isGettingLoginType = false;

    /**
     * Role id that last triggered a customer service lookup on entering the game, so the same role
     * does not request it twice.
     */
    private String enterRoleId = null;
    private boolean isInited = false;

    /**
     * 消息机制-消息回调
     */
    UiMessageUtils.UiMessageCallback messageCallback = new UiMessageUtils.UiMessageCallback() {
        @Override
        public void handleMessage(@NonNull UiMessageUtils.UiMessage message) {
            int what = message.getId();
            switch (what) {
                // Shows a progress dialog and hands the login parameters to GrSDK; the token later
                // reaches onAuthResult, which hides that dialog.
                case -995:
                    DialogHelper.showProgressDialog(mContext, "正在登陆游戏服务器,请稍后");
                    String jsonRes = StringUtil.getSolsaVioLoginParam(mContext, "1");
                    GrLoginControl.getInstance().saveHistoryAccount(mContext);
                    GrSDK.getInstance().onLoginResult(jsonRes, mContext);
                    break;
                case -1:
                    SDKCallBack.onLoginCancel();
                    break;
                case 100001:
                    // Reports behavior status 48, then stops IM, removes the float view and clears
                    // the token before telling the game to exit.
                    uploadSDKBehavior(mContext, 48, null);
                    SolsavioIM.getInstance().stop();
                    GrFloatView.getInstance().onDestroyFloatView();
                    setLogoutState();
                    SDKCallBack.onExit();
                    break;
                case -982:
                case -981:
                    // The token fields are cleared before GrSDK.onLogout is called.
                    setLogoutState();
                    GrSDK.getInstance().onLogout();
                    break;
                default:
                    break;
            }
        }
    };


    private GrConnectSDK() {

    }

    public static GrConnectSDK getInstance() {
        if (instance == null) {
            instance = new GrConnectSDK();
        }
        return instance;
    }

    /**
     * 程序入口初始化SDK
     */
    public void initSDK(Activity activity, GrSDKCallBack sdkCallBack) {
        LogUtil.i("version:2.0.4.4");
        mContext = activity;
        GrSDK.getInstance().setMainContext(mContext);
        //设置游戏信息
        setGameInfo();
        //获取设备信息
        Util.setGrPhoneModel(mContext);
        //获取私钥
        getPrivateKey(mContext);
        SolsavioIM.getInstance().init(activity);

        // Missing application hooks only produce a log and a toast; initialisation goes on either
        // way.
        if (GrSDK.getInstance().application == null) {
            LogUtil.e("don't have onAppCreate", "请在application类接入onAppCreate方法并在manifest.xml中注册application", 0);
            ToastUtils.toastShow(mContext, "请在application类接入onAppCreate方法并在manifest.xml中注册application");
        }
        if (GrSDK.getInstance().developInfo == null || GrSDK.getInstance().domainInfo == null) {
            LogUtil.e("don't have onAppAttachBaseContext", "请在application类接入onAppAttachBaseContext方法并在manifest.xml中注册application", 0);
            ToastUtils.toastShow(mContext, "请在application类接入onAppAttachBaseContext方法并在manifest.xml中注册application");
        }
        LogUtil.i("application is already");
        SDKCallBack = sdkCallBack;
        setCallBackListener(mContext);
        GrControlCenter.getInstance().inital(activity);
        SolsavioIM.getInstance().start();
        isInited = true;
        //获取登录类型
        getLoginType(activity);
    }

    public boolean isInited() {
        return isInited;
    }

    /**
     * 判断是否支持第三方登录
     * false:不支持，true:支持
     */
    public boolean isSupportThird() {
        if (loginPlatformFlag.equals(THIRDPLATFORM)) {
            return true;
        } else {
            return false;
        }
    }

    public GrSDKCallBack getCallBackListener() {
        // Returns SDKCallBack in both branches, so the result is null until initSDK has run.
        if (null != SDKCallBack) {
            return SDKCallBack;
        } else {
            return null;
        }
    }

    //获取私钥
    private void getPrivateKey(Activity activity) {
        // Request code 8; the answer is handled by privateKeyResult, and a failure with code 8 is
        // ignored.
        SystemService.getInstance().getPrivateKey(activity, 8, this);
    }

    //设置底层监听
    private void setCallBackListener(final Activity activity) {
        // The listener registered here keeps the activity given to initSDK and uses it for prefs,
        // toasts and the update check.
        GrSDK.getInstance().clearSDKListener();
        GrSDK.getInstance().setSDKListener(new GRSDKListener() {
            @Override
            public void onInitResult(GrInitResult initResult) {
            }

            @Override
            public void onLoginResult(String loginResult) {
            }

            @Override
            public void onAuthResult(GrTokenBean token) {
                // On success the game gets the token first, then loginConfig and the update check
                // run; an exception in either is only printed, so the game still has the token.
                if (token.isSuc()) {
                    try {
                        LogUtil.i("get Token success !");
                        DialogHelper.hideProgressDialog();
                        SDKCallBack.onLoginResult(token);
                        loginConfig(activity, token);
                        //检查版本更新
                        GrCheckUpdate.getInstance().checkUpdate(activity, token.getUsername(), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // On failure the same token goes to the game, and its message is toasted when
                    // it has one.
                    LogUtil.i("get Token fail !");
                    DialogHelper.hideProgressDialog();
                    SDKCallBack.onLoginResult(token);
                    if (null != token) {
                        if (null != token.getMsg()) {
                            ToastUtils.toastShow(activity, token.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onPayResult(GrPayResult payResult) {

            }

            @Override
            public void onLogout() {
                logoutConfig(activity);
            }

            @Override
            public void onResult(int code, String msgResult) {
                // Turns GrSDK result codes into game callbacks: 1 reports init result 0, 7 reports
                // a cancelled login, 10 publishes the current orderId and reports -962, 11 reports
                // -961, and 33 and 34 are passed to onInitUserPluginResult; 2, 5 and any other
                // code are only logged.
                switch (code) {
                    case -981:
                        SDKCallBack.onLogoutResult(code);
                        break;
                    case 1:
                        SDKCallBack.onInitResult(0);
                        LogUtil.i("onResult:init success");

                        break;
                    case 2:
                        LogUtil.i("onResult:init fail");
                        break;
                    case 5:
                        LogUtil.i("onResult:login fail");
                        break;
                    case 7:
                        LogUtil.i("CODE_UNLOGIN");
                        SDKCallBack.onLoginCancel();
                        break;
                    case 10:
                        SolsavioIM.getInstance().publishPayFinish(orderId, "log", 1);
                        SDKCallBack.onPayResult(-962);
                        break;
                    case 11:
                        SDKCallBack.onPayResult(-961);
                        break;
                    case 33:
                        SDKCallBack.onInitUserPluginResult(code);
                        break;
                    case 34:
                        SDKCallBack.onInitUserPluginResult(code);
                        break;
                    default:
                        LogUtil.i("code :" + code);
                        break;
                }

            }
        });
    }

    //获取登录类型
    private void getLoginType(Activity activity) {
        // Set before the request so a sdkLogin made meanwhile does not send a second one; both
        // onResponse and onFailure clear it for code 0.
        isGettingLoginType = true;
        LoginService.getInstance().getLoginPlatform(activity, 0, this);
    }

    private void loginConfig(Activity activity, GrTokenBean token) {
        // Marks the login in prefs, starts the addiction check with the flag parsed as an int (0
        // or 1) when verification is on, hides the age tips, and reports the username to IM and
        // the crash reporter.
        SPUtil.share(activity, "GR_COM_PLATFORM_SUCCESS", true);
        SPUtil.share(activity, "solsavio_is_logined", true);
        if (loginPlatformFlag.equals(GRPLATFORM)) {
            if (GrBaseInfo.getInstance().getSessionObj(activity).getCheck_verified() == 1) {
                isCheckVerified = true;
            } else {
                isCheckVerified = false;
            }
        }
        if (isCheckVerified) {
            SolsavioAddictionCheck.getInstance().start(activity, Integer.valueOf(loginPlatformFlag));
        }
        SolsavioAddictionCheck.getInstance().ageWarnTipsDismiss(activity);
        LogUtil.i("dismiss age warn tips");
        //上报登录账号
        SolsavioIM.getInstance().publishLogin(token.getUsername(), "log", 1);
        SolsavioCrash.getInstance().login(token.getUsername());
    }

    public boolean getCheckVerified() {
        return this.isCheckVerified;
    }

    //退出登录回调
    private void logoutConfig(Activity activity) {
        LogUtil.i("logout sdk inner");
        // The game hears about the logout first; then the session and the login pref are cleared,
        // LOGOUT is published and the age tips are shown again.
        SDKCallBack.onLogoutResult(-981);
        SPUtil.share(activity, "GR_COM_PLATFORM_SUCCESS", false);
        GrBaseInfo.getInstance().setSessionObj(activity, null);
        SolsavioIM.getInstance().publishMessage("LOGOUT", "log", 1);
        SolsavioAddictionCheck.getInstance().ageWarnTipsShow(activity);
        SolsavioCrash.getInstance().logout();
    }

    //显示账号管理弹框
    public void grShowAccountDialog(Activity activity) {
        // Behavior status 17 is reported before the dialog opens.
        uploadSDKBehavior(activity, 17, null);
        GrHomeDialog dialog = GrHomeDialog.getInstance(activity, false);
        dialog.show();
    }

    //显示客服弹窗
    public void grShowCustomerDialog(Activity activity) {
        // Behavior status 38 is reported before the dialog opens.
        uploadSDKBehavior(activity, 38, null);
        GrKeFuDialog dialog = GrKeFuDialog.getInstance(activity, false);
        dialog.show();
    }

    //设置是否实名认证
    public void grSetCheckVerified(boolean isCheck) {
        this.isCheckVerified = isCheck;
    }

    /**
     * sdk登录
     */
    public void sdkLogin(Activity activity) {

        //显示适龄提示
        SolsavioAddictionCheck.getInstance().ageWarnTipsShow(activity);
        // Example: the game calls this before the code 0 answer; isLoginAfter becomes true, a new
        // request goes out only if none is in flight, and the answer handler later calls sdkLogin
        // with mContext.
        if (!isGetLoginType) {
            LogUtil.i("getlogin type fail");
            isLoginAfter = true;
            if (!isGettingLoginType) {
                getLoginType(activity);
            }
            return;
        }
        if (loginPlatformFlag.equals(THIRDPLATFORM)) {
            LogUtil.i("loginPlatformFlag");
            SolsavioUser.getInstance().login();
        } else {
            GrControlCenter.getInstance().login();
        }
    }

    /**
     * sdk注销
     */
    public void sdkLogout(final Activity activity) {
        LogUtil.i("logout");
        // Third-party logout is left to SolsavioUser; on platform "1" the control center's
        // callback, whatever its code, removes the float view, clears the token and sends -981
        // through GrSDK.onResult.
        if (loginPlatformFlag.equals(THIRDPLATFORM)) {
            SolsavioUser.getInstance().logout();
        } else {
            GrControlCenter.getInstance().logout(activity, new SolsaVioCallBackListener.OnCallbackListener() {
                @Override
                public void callback(int code) {
                    GrFloatView.getInstance().onDestroyFloatView();
                    setLogoutState();
                    GrSDK.getInstance().onResult(-981, "logout success");
                }
            });
        }
    }

    public void setLogoutState() {
        // Clears each field of the shared token in place rather than replacing it; does nothing
        // when there is no token.
        if (null != GrSDK.getInstance().getUToken()) {
            GrSDK.getInstance().getUToken().setExtension(null);
            GrSDK.getInstance().getUToken().setSdkUserID(null);
            GrSDK.getInstance().getUToken().setSdkUsername(null);
            GrSDK.getInstance().getUToken().setSuc(false);
            GrSDK.getInstance().getUToken().setToken(null);
            GrSDK.getInstance().getUToken().setUserID(0);
            GrSDK.getInstance().getUToken().setUsername(null);
        }
    }

    /**
     * 游戏支付
     */
    public void sdkPay(Activity activity, GrPayParams params) {

        // First payment stage: the order request uses code 20, and orderResult hides the progress
        // dialog shown here.
        this.params = params;

        DialogHelper.showProgressDialog(activity, "正在获取订单号,请稍后...");
        //获取第三方订单
        String jsonRes = StringUtil.getThirdPayParam(activity, extraData, params);
        PayService.getInstance().getThirdOrderId(activity, 20, jsonRes, this);
    }

    //exit
    public void sdkExit(Activity activity) {
        // Behavior status 44 is reported, then the third-party exit is used if the channel
        // supports "exit", otherwise the SDK's own exit dialog.
        uploadSDKBehavior(activity, 44, null);
        LogUtil.i("exit");
        if (isSupportExit()) {
            SolsavioUser.getInstance().exit();
        } else {
            new GrExitDialog(activity).show();
        }
    }

    /**
     * Same as sdkExit(Activity) but passes adType to the exit dialog.
     */
    public void sdkExit(Activity activity, int adType) {
        uploadSDKBehavior(activity, 44, null);
        LogUtil.i("exit");
        if (isSupportExit()) {
            SolsavioUser.getInstance().exit();
        } else {
            new GrExitDialog(activity, adType).show();
        }
    }

    private boolean isSupportExit() {
        // On platform "1" this is false, so the own exit dialog is used.
        if (loginPlatformFlag.equals(THIRDPLATFORM)) {
            return SolsavioUser.getInstance().isSupport("exit");
        }

        return false;
    }

    /**
     * 上传游戏信息(角色信息)
     */
    public void submitExtendData(Activity activity, GrUserExtraData extraData) {
        // extraData must not be null, since its data type is read first.
        LogUtil.i("submitExtendData:" + extraData.getDataType());
        this.extraData = extraData;
        //进入游戏时获取客服地址
        extraDataEnterGame(extraData);
        // Only the third-party plugin receives the role data here; the upload with code 4 goes out
        // in every mode, and code 4 has no case in onResponse, so its answer is ignored.
        if (loginPlatformFlag.equals(THIRDPLATFORM)) {
            SolsavioUser.getInstance().submitExtraData(extraData);
        }
        SystemService.getInstance().upDataToServer(4, activity, extraData, this);

    }

    /**
     * 游戏进入游戏走的动作
     */
    private void extraDataEnterGame(GrUserExtraData data) {
        // Only data type 3 triggers a lookup: type 3 for role "A" fetches the address, a repeat
        // for "A" is skipped, and a switch to role "B" fetches again.
        if (data.getDataType() == 3) {
            if (!data.getRoleID().equals(enterRoleId)) {
                enterRoleId = data.getRoleID();
                String account = GrAPI.getInstance().grGetAccount(mContext);
                getKfAddress(account, data.getRoleID(), data.getRoleName(), data.getServerName());
            }
        }
    }

    @Override
    public void onResponse(int requestCode, Object result) {
        // Codes 0, 3, 5, 6, 8, 20 and 21 are handled; answers to codes 1, 2 and 4 fall through and
        // are dropped.
        switch (requestCode) {
            case 0:
                isGettingLoginType = false;
                getLoginTypeSuccess((String) result);
                break;
            case 5:
                SPUtil.share(mContext, "REGISTER_PROTOCOL_STATE", true);
                break;
            case 6:
                SPUtil.share(mContext, "GAME_BIND_PHONE_GIFT_RULE", true);
                break;
            case 8:
                privateKeyResult((PrivateKeyResult) result);
                break;
            case 3:
                KfAddressResult((CustomerBean) result);
                break;
            case 20:
                orderResult((GrPayInfo) result);
                break;
            case 21:
                getChargePlatformResult((GrPayTypeInfo) result);
                break;

        }
    }

    private void privateKeyResult(PrivateKeyResult result) {
        // A null result leaves the private key and udId unset.
        if (result != null) {
            GrBaseInfo.getInstance().setUdId(Util.getDeviceParams(mContext));
            GrBaseInfo.getInstance().setPrivateKey(result.getPri_k2());
        }
    }

    public void getLoginTypeSuccess(String loginPlatform) {
        LogUtil.i("getLoginTypeSuccess:" + loginPlatform);
        // "-1" keeps isGetLoginType false, and isLoginAfter stays set, so a pending login waits
        // until a later sdkLogin sends a new request.
        if (loginPlatform.equals(FAILPLATFORM)) {
            isGetLoginType = false;
        } else {
            // Any value other than "-1" counts as success: a customer service lookup with a fixed
            // uid, the protocol state (code 5) and gift rule (code 6) requests, and activation all
            // go out before the platform is chosen.
            getKfAddress("123456789", "", "", "");
            SystemService.getInstance().getRegisterProtocolState(5, mContext, this);
            SystemService.getInstance().getGameBindPhoneGiftRule(6, mContext, this);
            isGetLoginType = true;
            LogUtil.i("isGetLoginType : " + isGetLoginType);
            activateGame();
            // "1" selects the own platform and sends synthetic results 1 and 34 through
            // GrSDK.onResult to the listener; every other value selects the third party and starts
            // GrSDK.init.
            if (loginPlatform.equals(GRPLATFORM)) {
                UiMessageUtils.getInstance().addListener(messageCallback);
                loginPlatformFlag = GRPLATFORM;
                GrSDK.getInstance().onResult(1, "init success");
                GrSDK.getInstance().onResult(34, "not init userPlugin");
            } else {
                loginPlatformFlag = THIRDPLATFORM;
                GrSDK.getInstance().init(mContext);
            }
            SolsavioAddictionCheck.getInstance().init();

            // The deferred login is replayed only after the flag and message listener are set, so
            // it takes the right route.
            if (isLoginAfter) {
                sdkLogin(mContext);
                isLoginAfter = false;
            }
        }
    }

    public void getChargePlatformResult(GrPayTypeInfo info) {
        // Second payment stage; every path ends with GrAPI.GETORDER_STATU set to 4, and null info
        // is how a failed code 21 request arrives.
        if (info == null) {
            GrAPI.GETORDER_STATU = 4;
            ToastUtils.toastShow(mContext, GrRUtil.string(mContext, "gr_network_error"));
            return;
        }
        // The price check runs before the hide flags are copied, so 20001 stops here with a toast
        // while 20000 continues.
        if (params.getPrice() > maxPrice) {
            ToastUtils.toastShow(mContext, "充值金额过大，请重新选择");
            GrAPI.GETORDER_STATU = 4;
            return;
        }

        String ret = info.getRet();
        params.setHideAlipay(info.getHide_alipay());
        params.setHideWx(info.getHide_wx());
        params.setHideUpmp(info.getHide_union_pay());
        params.setAliPayWay(info.getAlipay_way());
        // ret "1" shows the SDK's own pay dialog and stores the price in prefs; any other ret
        // hands the filled params to SolsavioPay.
        if (ret.equals("1")) {
            GrPayDialog dialog = new GrPayDialog(mContext, params, extraData);
            dialog.show();
            SPUtil.share(mContext, "solsavio_pay_price", params.getPrice());
        } else {
            LogUtil.i("t pay : ");
            SolsavioPay.getInstance().pay(params);
        }
        GrAPI.GETORDER_STATU = 4;

    }

    private void orderResult(GrPayInfo info) {
        // Hides the dialog from sdkPay on every path, including a failed code 20 request, which
        // arrives as null.
        DialogHelper.hideProgressDialog();
        if (info == null) {
            GrAPI.GETORDER_STATU = 4;
            return;
        }
        String ret = info.getRet();
        // On ret "1" the order fields are copied into params and the charge platform is requested
        // with code 21, which sets GETORDER_STATU later; every other path sets it to 4 here.
        if (ret.equals("1")) {
            orderId = info.getOrderId();
            params.setOrderID(orderId);
            params.setExtension(info.getExtension());
            params.setDiscount(info.getDiscount());
            params.setPaid_amount(info.getPaidAmount());
            SPUtil.share(mContext, "solsavio_orderid", orderId);
            PayService.getInstance().getChargePlatformFlag(mContext, 21, loginPlatformFlag, this);

        } else if (ret.equals("0")) {
            GrAPI.GETORDER_STATU = 4;
            // A popup value of 1 also opens the addiction dialog before the message toast.
            if (info.getPopup() == 1) {
                SolsavioAddictionCheck.getInstance().addictionShow(mContext, 0);
            }
            ToastUtils.toastShow(mContext, info.getMsg());
        } else {
            // For any ret other than "1" or "0", the message is toasted only when it is not empty.
            if (!TextUtils.isEmpty(info.getMsg())) {
                ToastUtils.toastShow(mContext, info.getMsg());
            }
            GrAPI.GETORDER_STATU = 4;
        }
    }

    @Override
    public void onFailure(int requestCode, String msg) {
        // Failures reuse the success handlers with null where those accept it; codes 5 and 6 store
        // false, and codes 8, 1, 2 and 4 are ignored.
        switch (requestCode) {
            case 0:
                isGettingLoginType = false;
                getLoginTypeFailure();
                break;
            case 5:
                SPUtil.share(mContext, "REGISTER_PROTOCOL_STATE", false);
                break;
            case 6:
                SPUtil.share(mContext, "GAME_BIND_PHONE_GIFT_RULE", false);
                break;
            case 3:
                KfAddressResult(null);
                break;
            case 20:
                orderResult(null);
                break;
            case 21:
                getChargePlatformResult(null);
                break;

        }
    }

    private void getLoginTypeFailure() {
        // With GrSDK's backup on, a failed login type request is treated as resolved and the
        // platform comes from the SOLSAVIO_CHANNELID meta-data: 0 selects "1", any other value
        // selects the third party; without backup it only toasts and isGetLoginType stays false.
        if (GrSDK.getInstance().getBackup()) {

            LogUtil.i(" get domain = " + GrSDK.getInstance().getDomain());
            isGetLoginType = true;
            getKfAddress("123456789", "", "", "");
            SystemService.getInstance().getRegisterProtocolState(5, mContext, this);
            SystemService.getInstance().getGameBindPhoneGiftRule(6, mContext, this);
            activateGame();
            if (Util.getIntFromMateData(mContext, "SOLSAVIO_CHANNELID") == 0) {
                loginPlatformFlag = GRPLATFORM;
                UiMessageUtils.getInstance().addListener(messageCallback);
                GrSDK.getInstance().onResult(1, "init success");
                GrSDK.getInstance().onResult(34, "not init userPlugin");
            } else {
                loginPlatformFlag = THIRDPLATFORM;
                GrSDK.getInstance().init(mContext);
            }
            SolsavioAddictionCheck.getInstance().init();

            // Same replay as in getLoginTypeSuccess, after the flag is set.
            if (isLoginAfter) {
                sdkLogin(mContext);
                isLoginAfter = false;
            }

        } else {
            ToastUtils.toastShow(mContext, GrRUtil.string(mContext, "gr_network_error"));
        }
        LogUtil.i("login isGetLoginType : " + isGetLoginType);

    }

    public void getKfAddress(String uid, String roleId, String roleName, String serverName) {
        // Request code 3; the answer or failure goes to KfAddressResult.
        SystemService.getInstance().getKfAddress(3, mContext, uid, roleId, roleName, serverName, this);
    }

    private void KfAddressResult(CustomerBean result) {
        // A failed request or a ret other than 1 overwrites the stored contact values with empty
        // strings and state 1; a success also stores the bean on GrSDK.
        if (result == null || (result.getRet() != 1)) {
            SPUtil.share(mContext, "solsavio_kfaddress_phonenum", "");
            SPUtil.share(mContext, "solsavio_kfaddress_url", "");
            SPUtil.share(mContext, "solsavio_kfqqaddress_url", "");
            SPUtil.share(mContext, "solsavio_kfaddress_state", 1);
        } else {
            GrSDK.getInstance().setCustomerBean(result);
            SPUtil.share(mContext, "solsavio_kfaddress_phonenum", result.getPhonenum());
            SPUtil.share(mContext, "solsavio_kfaddress_url", result.getContact_url());
            SPUtil.share(mContext, "solsavio_kfqqaddress_url", result.getQq_url());
            SPUtil.share(mContext, "solsavio_kfaddress_state", result.getState());
        }
    }

    /**
     * 激活游戏状态
     */
    private void activateGame() {
        LogUtil.i("activateGame");
        // Reports behavior status 1 and sends activation with request code 1, whose answer
        // onResponse ignores, then gives the crash reporter the device ids.
        uploadSDKBehavior(mContext, 1, null);
        SystemService.getInstance().activateGame(mContext, 1, this);
        SolsavioCrash.getInstance().setDeviceID(Util.getDeviceParams(mContext));
        SolsavioCrash.getInstance().setOaid(Util.getMSADeviceParams(mContext) + "");

    }

    private void setGameInfo() {
        // Runs on every initSDK, resetting the login-success and gift-rule prefs; the platform
        // type is the channel id, or 67 when the channel id is 0 (channel 12 stores 12).
        SPUtil.share(mContext, "GR_COM_PLATFORM_SUCCESS", false);
        SPUtil.share(mContext, "GAME_BIND_PHONE_GIFT_RULE", false);
        SPUtil.share(mContext, "solsavio_login_platformType", Util.getIntFromMateData(mContext, "SOLSAVIO_CHANNELID") == 0 ? 67 : Util.getIntFromMateData(mContext, "SOLSAVIO_CHANNELID"));

    }

    /***
     * 对生命周期的支持
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each lifecycle method only forwards to the GrSDK method of the same name, so the game
        // must call each from the matching activity callback.
        GrSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        GrSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onCreate(Bundle savedInstanceState) {
        GrSDK.getInstance().onCreate(savedInstanceState);
    }

    public void onDestroy() {
        GrSDK.getInstance().onDestroy();
    }

    public void onNewIntent(Intent intent) {
        GrSDK.getInstance().onNewIntent(intent);
    }

    public void onPause() {
        GrSDK.getInstance().onPause();
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        GrSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onRestart() {
        GrSDK.getInstance().onRestart();
    }

    public void onResume() {
        GrSDK.getInstance().onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        GrSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onStart() {
        GrSDK.getInstance().onStart();
    }

    public void onStop() {
        GrSDK.getInstance().onStop();
    }

    public void uploadSDKBehavior(Context context, int status, String result) {
        // Request code 2 has no case in onResponse or onFailure, so the upload's answer is
        // dropped; callers here pass status 1, 17, 38, 44 or 48.
        SystemService.getInstance().upDataSDKBehaviorToServer(2, context, status, result, this);
    }
}

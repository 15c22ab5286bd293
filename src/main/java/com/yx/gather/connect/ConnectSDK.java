/*
 * Connects a game to the SDK. initSDK fetches an advertising identifier on newer Android, loads
 * domain configuration with failover across cached hosts, shows an optional privacy dialog and
 * requests runtime permissions. It then works out whether login and payment use the built-in web
 * flow or a third-party UserPlugin/PayPlugin. Results raised through SDK.onResult reach
 * mSDKListener, which maps numeric codes onto the game's SDKCallBack. Channel id "1" (isOfficeWeb)
 * and mLoginPlatformFlag decide each branch: sdkLogin fetches the platform itself when it is
 * unknown, while sdkExit, sdkLogout and ysdkGetExtLogin use whatever flag is stored. State lives
 * on a lazily created singleton and in static fields of BaseInfo and BaseService, and lifecycle
 * calls are forwarded to SDK and to log reporting.
 */
package com.yx.gather.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.yx.gamesdk.LoginControl;
import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.dialog.AuthenticationDialog;
import com.yx.gamesdk.dialog.CommomWebViewDialog;
import com.yx.gamesdk.domain.DomainUtils;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.AppDomainConfigBean;
import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.net.model.GetOrderResult;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.model.TjDomainConfigBean;
import com.yx.gamesdk.net.model.WxPlatform;
import com.yx.gamesdk.net.model.YxPermission;
import com.yx.gamesdk.net.service.BaseService;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.net.utilss.MD5;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Constants;
import com.yx.gamesdk.utils.CrashHandlerInfoUtils;
import com.yx.gamesdk.utils.IsFastClickUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.versionupdates.VersionUpdateManager;
import com.yx.gamesdk.widget.ControlCenter;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.gather.PayParams;
import com.yx.gather.SDK;
import com.yx.gather.SDKCallBack;
import com.yx.gather.SDKListener;
import com.yx.gather.SDKUser;
import com.yx.gather.plugin.PayPlugin;
import com.yx.gather.plugin.UserPlugin;
import com.yx.gather.utils.RSAUtils;
import com.yx.gather.utils.SafeLibUtil;
import com.yx.logreport.LogReportUtils;
import com.yx.mobile.eventbus.PayResultEvent;
import com.yx.mobile.eventbus.event.EventBus;
import com.yx.permission.Permission;
import com.yx.permission.Permissions;
import com.yx.permission.PermissionsObserver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ConnectSDK {

    private final String TAG = "" + getClass().toString();
    /**
     * Extra permission tips supplied by the game through setCpPermission. initYxPermission merges
     * them only if they are set before the app config arrives, and it uses only the first string
     * of each entry's getPermissions() array.
     */
    private List<YxPermission> cpPermission;
    private final int mMaxPrice = 10000;

    private static ConnectSDK mInstance;
    /**
     * Parameters of the latest sdkPay call. getThirdOrder reads the order fields from here, and
     * mSDKListener passes them to the pay success report.
     */
    private PayParams mPayParams;
    /**
     * The game's callback, set in init. It must be set before SDK raises any result, because the
     * listener cases call it without a null check.
     */
    private static SDKCallBack mSDKCallBack;
    private Activity mActivity;
    /**
     * Config returned by the app domain request; it stays null until that request succeeds.
     * getPoliceCheck exposes it for the privacy dialog and permission switches (getYstc, getQx,
     * getZyurl).
     */
    private AppDomainConfigBean mInitBeforeBean;
    /**
     * Permissions requested by reqPermission and reported by initNetWork. init first fills it with
     * Constants.PERMISSIONS, and initYxPermission rebuilds it once the config is known.
     */
    private String[] currentPermission;
    private final String THIRDPLATFORM = "0";
    private final String YXPLATFORM = "1";
    private String mLoginPlatformFlag = THIRDPLATFORM;    //登录平台 第三方 0 易翔 1
    private boolean isGetOreder = false;                    //是否正在获取订单
    private boolean isGetLoginType = false;                //是否获取到登录平台
    /**
     * Set when sdkLogin is called before the platform is known, so that getLoginType replays the
     * login once its response arrives.
     */
    private boolean isLoginAfter = false;
    public boolean isNewsResultOn = false;
    public boolean isToLogin = false;
    /**
     * Receives every result code raised via SDK.onResult and forwards it to the game: 1 is init, 8
     * and 37 are logout, 10, 11 and 33 are pay, and 34 is exit. Any other code is ignored.
     */
    private SDKListener mSDKListener = new SDKListener() {
        @Override
        public void onResult(int code, String message) {
            Log.i("yx", "code : " + code + ",message : " + message);

            //防止支付多次回调
            if (isTanwanPayCallBack(code)) {
                Log.e("yx", "pay not callback,return");
                return;
            }

            switch (code) {
                case 1:
                    mSDKCallBack.onInitResult(code);
                    break;
                case 8:
                    // Logout also removes the floating view and blanks the stored user before the
                    // game is told.
                    FloatView.getInstance().onDestroyFloatView();
                    setUserInfoNull();
                    mSDKCallBack.onLogoutResult(code);
                    break;
                case 10:
                case 11:
                case 33:
                    // Only code 10 produces a pay success report, using the parameters of the
                    // latest sdkPay call.
                    if (mActivity != null && code == 10){
                        Log.e("yx","jrtt pay suc");
                        LogReportUtils.getDefault().onPayReport(mPayParams,null,true);
                    }

                    // Setting the flag arms isTanwanPayCallBack, which then filters later pay
                    // codes on channel "1".
                    Constants.ISPAYCALLBACK = true;
                    mSDKCallBack.onPayResult(code);
                    break;
                case 34:
                    try {
                        mSDKCallBack.onExitResult(true);
                        LogReportUtils.getDefault().onExitResult();
                    } catch (Exception e) {
                        exitGame();
                        Log.e("yx", "退出异常");
                    }
                    break;
                case 37:
                    mSDKCallBack.onLogoutResult(code);
                    break;
            }
        }
    };

    public PayParams getPayParams() {
        return mPayParams;
    }

    /**
     * Lazily created singleton with no locking. Every caller shares its fields, including the
     * domain failover indexes and the login state.
     */
    public static ConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new ConnectSDK();
        }
        return mInstance;
    }

    /**
     * Next candidate indexes for the app and tj domain failover loops. They are never reset, so a
     * repeated init continues from where the previous failover stopped.
     */
    private int APP_DOMAINS_CURRENT_INDEX = 0;
    private int TJ_DOMAINS_CURRENT_INDEX = 0;

    /**
     * True only when the channel is "1", the code is 10, 11 or 33, and Constants.ISPAYCALLBACK is
     * already set. For example, code 33 on channel "1" after a code-10 result returns true.
     */
    private boolean isTanwanPayCallBack(int code) {
        return isOfficeWeb() && (code == 10 || code == 33 || code == 11)
                && Constants.ISPAYCALLBACK;
    }


    /**
     * 初始化sdk
     *
     * @param activity
     * @param listener
     */
    public void initSDK(final Activity activity, final SDKCallBack listener) {

        // Without a network the method returns after a toast, and nothing reports back to the
        // game; onInitResult is not called.
        if (!CommonUtils.isNetWorkAvailable(activity)) {
            ToastUtils.toastShow(activity, "网络不可用");
            return;
        }
        /**
         * android 10 获取 oaid 并初始化sdk
         */
        if (Build.VERSION.SDK_INT >= 29) {
            // The identifier, if idSupplier provides one, is stored in BaseInfo.gOAId before init
            // runs. init is posted back to the UI thread because it shows toasts and later dialogs
            // on the activity.
            MdidSdkHelper.InitSdk(activity, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    if (idSupplier != null) {
                        BaseInfo.gOAId = idSupplier.getOAID();
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            init(activity, listener);
                        }
                    });
                }
            });
        } else {
            init(activity, listener);
        }
    }

    public AppDomainConfigBean getPoliceCheck() {
        return mInitBeforeBean;
    }

    private void init(Activity activity, SDKCallBack listener) {
        CommonUtils.getProviderReg(activity);

        //读取备用域名
        BaseService.BACKUP_APP = CommonUtils.getAppDomain(activity);
        BaseService.BACKUP_TJ = CommonUtils.getTjDomain(activity);

        // A stored preference switches both hosts to fixed backup addresses before any request is
        // built, so every request in this init uses them.
        if ((boolean)SPUtils.get(activity,"yx_use_backdoamin",false)){
            ToastUtils.toastShow(activity,"使用备用域名");
            BaseService.APP_DOMAIN = "https://app.backup-domain.example";
            BaseService.TJ_DOMAIN = "http://tj.backup-domain.example";
            BaseService.resetAppDomain();
            BaseService.resetTjDomain();
            Log.e("yx",BaseService.GET_APP_DOMAIN);
            Log.e("yx",BaseService.GET_TJ_DOMAIN);
        }
        mActivity = activity;

        // Set up before the domain requests are sent.
        initSafeManager(activity);
        mSDKCallBack = listener;
        // The listener is registered before SDK.init, so any result raised during that call
        // reaches mSDKListener.
        SDK.getInstance().setSDKListener(mSDKListener);
        SDK.getInstance().init(activity);
        // An empty session object means that reads of BaseInfo.gSessionObj in sdkPay and
        // yxOnAuthResult find an object even before login.
        BaseInfo.gSessionObj = new LoginReturn();
        // Default permission list, so currentPermission is not null while the config requests are
        // pending.
        initPermission();
        // Both config requests start together. Only getAppDomain continues the init chain (privacy
        // dialog, permissions, initNetWork); a failed tj lookup only logs.
        getTjDomain(activity);
        getAppDomain(activity);

    }

    /**
     * Last stage of init, reached once permissions are settled. It runs the one-time activation,
     * the version check and the optional crash upload, sets up log reporting, and finally calls
     * getLoginType, which raises the init result.
     */
    private void initNetWork(Activity activity){
        // Reports request code 43 with the current permission list and a fixed one-element result
        // array {0}, whatever the user actually answered.
        LogReportUtils.getDefault().onRequestPermissionsResultReport(43,currentPermission,new int[]{0});
        jh(activity);
        //启动更新检测
        VersionUpdateManager.getDefault().checkVersion(mActivity);

        if (Constants.IS_UPDATA_ERRORDATA) {
            reportError(activity);
        }
        LogReportUtils.getDefault().initReportOnActCreate(activity);
        getLoginType(activity);
    }
    /**
     * One-time activation. The "JH" preference is set only in onNext, so a failed request stays
     * silent and is sent again on the next init.
     */
    private void jh(Activity activity) {
        if ((boolean) SPUtils.get(activity,"JH",false)){
            Log.e("yx","had jh");
            return;
        }
        SDKHttpUtils.getInstance().post().url(BaseService.ACTIVATE_URL)
                .addParams("package", activity.getPackageName())
                .addParams("sign", MD5.getMD5String(BaseInfo.gAppId + System.currentTimeMillis() / 1000 + ""))
                .build()
                .execute(new Callback<TjDomainConfigBean>(TjDomainConfigBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {

                    }

                    @Override
                    protected void onNext(TjDomainConfigBean result) {
                        Log.e("yx","jh suc");
                        SPUtils.put(activity,"JH",true);
                    }
                });
    }

    /**
     * Fetches the app config from BaseService.GET_APP_DOMAIN and, on failure, retries through
     * known hosts one at a time. Either way the chain continues in initPermission(activity).
     */
    private void getAppDomain(Activity activity) {
        SDKHttpUtils.getInstance().post()
                .url(BaseService.GET_APP_DOMAIN)
                .addDo("login")
                .build()
                .execute(new Callback<AppDomainConfigBean>(AppDomainConfigBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        // Candidate hosts come from DomainUtils and from the "APP_DOMAIN"
                        // preference list, both saved by an earlier successful onNext. They are
                        // appended to the shared BaseService list on every failure.
                        if (DomainUtils.getDomainUrls(activity, DomainUtils.APP_DOMAIN) != null &&
                                DomainUtils.getDomainUrls(activity, DomainUtils.APP_DOMAIN).size() > 0) {
                            BaseService.getAPPDOMAINS().addAll(DomainUtils.getDomainUrls(activity, DomainUtils.APP_DOMAIN));
                        }

                        if (SPUtils.getList(activity, "APP_DOMAIN") != null && SPUtils.getList(activity, "APP_DOMAIN").size() > 0) {
                            BaseService.getAPPDOMAINS().addAll(SPUtils.getList(activity, "APP_DOMAIN"));
                        }

                        // The TreeSet removes the duplicates left by those repeated appends and
                        // sorts the hosts, so the index order is stable. With hosts c, a, b the
                        // tries go a, b, c, and a fourth failure finds index 3 equal to the size
                        // and gives up.
                        Set<String> set = new TreeSet<>();
                        set.addAll(BaseService.getAPPDOMAINS());

                        List<String> appUrls = new ArrayList<>(set);

                        if (appUrls != null &&
                                appUrls.size() > 0 && APP_DOMAINS_CURRENT_INDEX < appUrls.size()) {
                            // Switches the host, advances the index and requests again. The
                            // recursion ends when a request succeeds or the index passes the last
                            // candidate.
                            BaseService.APP_DOMAIN = appUrls.get(APP_DOMAINS_CURRENT_INDEX);
                            BaseService.resetAppDomain();
                            APP_DOMAINS_CURRENT_INDEX++;
                            getAppDomain(activity);
                        } else {
                            Log.e("yx", "app加载配置失败");
                            // After all hosts fail, init continues with mInitBeforeBean still
                            // null. No privacy dialog is shown and runtime permissions are
                            // skipped, yet IS_FIRST_REQ_PERMISSION is still recorded as true, so
                            // the dialog stays hidden on later launches too.
                            initPermission(activity);
                        }
                    }

                    @Override
                    protected void onNext(final AppDomainConfigBean configBean) {
                        // The config is stored before initPermission reads it through
                        // getPoliceCheck.
                        mInitBeforeBean = configBean;
                        initPermission(activity);

                        // A non-empty host list from the server is saved in both stores that
                        // onError later reads as failover candidates.
                        if (configBean.getLists() != null && configBean.getLists().size() > 0) {
                            DomainUtils.setDomainUrls(activity, configBean.getLists(), DomainUtils.APP_DOMAIN);
                            SPUtils.putList(activity, "APP_DOMAIN", configBean.getLists());
                        }

                    }
                });

    }

    /**
     * Decides, from the stored preference and the config, whether the privacy dialog comes first.
     * Every path except the decline button ends in reqPermission or initNetWork.
     */
    private void initPermission(final Activity activity) {

        Log.e("yunfan", "本地权限请求开始");
        initYxPermission();

        //用户隐私协议弹窗显示
        if (!((boolean) SPUtils.get(activity, "IS_FIRST_REQ_PERMISSION", false)) && getPoliceCheck() != null && getPoliceCheck().getYstc() == 1) {
            CommomWebViewDialog commomWebViewDialog = new CommomWebViewDialog(getInstance().getPoliceCheck().getZyurl(), "温馨提示");
            commomWebViewDialog.setLiftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commomWebViewDialog.dismiss();
                    System.exit(0);
                }
            }).setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SPUtils.put(activity, "IS_FIRST_REQ_PERMISSION", true);
                    commomWebViewDialog.dismiss();
                    if (getPoliceCheck().getQx() == 1) {
                        reqPermission(activity);
                    }else {
                        initNetWork(activity);
                    }
                }
            });

            commomWebViewDialog.show(SDK.getInstance().getContext().getFragmentManager(), "温馨提示");
        } else {

            if (getPoliceCheck() != null && getPoliceCheck().getQx() == 1) {
                // The preference is recorded on this path too, so the dialog will not appear on a
                // later launch even if the config enables it then.
                SPUtils.put(activity, "IS_FIRST_REQ_PERMISSION", true);
                reqPermission(activity);
            } else {
                SPUtils.put(activity, "IS_FIRST_REQ_PERMISSION", true);
                initNetWork(activity);
            }
        }
    }

    /**
     * Below API 23 nothing is requested at runtime and init continues at once. The per-permission
     * onNext and onComplete callbacks are left unused.
     */
    private void reqPermission(final Activity activity){
        if (Build.VERSION.SDK_INT >= 23) {

            /**
             * 申请权限：无论是否授权都继续初始化
             */
            Permissions permissions = new Permissions(activity);

            permissions.ensureEach(new PermissionsObserver() {
                @Override
                public void onNext(Permission permission) {
                }

                @Override
                public void onComplete(String un_grantedname) {
                }

                @Override
                public void onGranted() {
                    Log.e("yunfan", "获取所有权限");
                    initNetWork(activity);
                }

                @Override
                public void onDenied() {
                    initNetWork(activity);
                }
            },currentPermission);
        } else {
            initNetWork(activity);
        }
    }

    /**
     * Has an effect only if called before the app config arrives, since initYxPermission reads
     * cpPermission at that point.
     */
    public void setCpPermission(List<YxPermission> permissionTips) {
        this.cpPermission = permissionTips;
    }

    /**
     * 将sdk权限和cp权限合并
     */
    private void initYxPermission() {
        // When getQx is 1, the game's extra permissions are left out and only
        // Constants.PERMISSIONS is used. Otherwise the first permission of each cpPermission entry
        // is appended, so two entries give Constants.PERMISSIONS plus two strings, and each entry
        // needs a non-empty array. That merged list is only reported by initNetWork, since
        // reqPermission runs only when getQx is 1.
        if (getPoliceCheck() != null && getPoliceCheck().getQx() == 1) {
            List<String> yxList = new ArrayList<>(Arrays.asList(Constants.PERMISSIONS));
            this.currentPermission = yxList.toArray(new String[yxList.size()]);
        } else {
            List<String> yxList = new ArrayList<>(Arrays.asList(Constants.PERMISSIONS));
            if (cpPermission != null && cpPermission.size() > 0) {
                for (int i = 0; i < cpPermission.size(); i++) {
                    yxList.add(cpPermission.get(i).getPermissions()[0]);
                }
            }
            this.currentPermission = yxList.toArray(new String[yxList.size()]);
        }
    }

    /**
     * Resets the list to the SDK defaults only, ignoring cpPermission.
     */
    private void initPermission() {
        List<String> yxList = new ArrayList<>(Arrays.asList(Constants.PERMISSIONS));
        this.currentPermission = yxList.toArray(new String[yxList.size()]);
    }


    /**
     * Same failover scheme as getAppDomain, using the tj lists and TJ_DOMAINS_CURRENT_INDEX.
     * Running out of hosts only logs, and nothing else in init waits on this request.
     */
    private void getTjDomain(final Activity activity) {
        //获取tj域名
        SDKHttpUtils.getInstance().post().url(BaseService.GET_TJ_DOMAIN)
                .addDo("tj")
                .build().execute(new Callback<TjDomainConfigBean>(TjDomainConfigBean.class) {
            @Override
            protected void onError(int ret, String msg) {
                if (DomainUtils.getDomainUrls(activity, DomainUtils.TJ_DOMAIN) != null &&
                        DomainUtils.getDomainUrls(activity, DomainUtils.TJ_DOMAIN).size() > 0) {
                    BaseService.getTJDOMAINS().addAll(DomainUtils.getDomainUrls(activity, DomainUtils.TJ_DOMAIN));
                }

                if (SPUtils.getList(activity, "TJ_DOMAIN") != null && SPUtils.getList(activity, "TJ_DOMAIN").size() > 0) {
                    BaseService.getTJDOMAINS().addAll(SPUtils.getList(activity, "TJ_DOMAIN"));
                }

                Set<String> set = new TreeSet<>();
                set.addAll(BaseService.getTJDOMAINS());

                List<String> tjUrls = new ArrayList<>(set);

                if (tjUrls != null && tjUrls.size() > 0 && TJ_DOMAINS_CURRENT_INDEX < tjUrls.size()) {
                    BaseService.TJ_DOMAIN = tjUrls.get(TJ_DOMAINS_CURRENT_INDEX);
                    BaseService.resetTjDomain();
                    TJ_DOMAINS_CURRENT_INDEX++;
                    getTjDomain(activity);
                } else {
                    Log.e("yx", "TJ加载配置失败");
                }
            }

            @Override
            protected void onNext(TjDomainConfigBean configBean) {
                if (configBean.getLists() != null && configBean.getLists().size() > 0) {
                    DomainUtils.setDomainUrls(activity, configBean.getLists(), DomainUtils.TJ_DOMAIN);
                    SPUtils.putList(activity, "TJ_DOMAIN", configBean.getLists());
                }
            }
        });
    }

    /**
     * 获取登录状态
     */
    private void getLoginType(final Activity activity) {
        // Channel "1" needs no lookup and reports init success at once. Other channels ask the
        // server which platform handles login.
        if (isOfficeWeb()) {
            SDK.getInstance().onResult(1, "website init success");
        } else {
            SDKHttpUtils.getInstance().post().url(BaseService.BASE_PLATFORMSTATE)
                    .addDo("login")
                    .addParams("json", "1")
                    .addParams("platform", BaseInfo.gChannelId)
                    .build()
                    .execute(new Callback<WxPlatform>(WxPlatform.class) {

                        @Override
                        protected void onNext(WxPlatform result) {
                            isGetLoginType = true;
                            // The platform string decides later branching. A value of "1" reports
                            // init success here, while a third-party platform raises no init
                            // result in this method.
                            mLoginPlatformFlag = result.getPlatform();
                            Log.i("yx", "mLoginPlatformFlag is " + mLoginPlatformFlag);
                            if (mLoginPlatformFlag.equals(YXPLATFORM) || (isOfficeWeb())) {
                                //网页登录
                                SDK.getInstance().onResult(1, "init success");
                                Log.i("yx", "mLoginPlatformFlag is  YX_PLATFORM");
                            } else {
                                //第三方登录
                                Log.i("yx", "mLoginPlatformFlag is  T_PLATFORM");
                            }

                            // Replays a login that sdkLogin deferred while the platform was
                            // unknown.
                            if (isLoginAfter){
                                sdkLogin(activity);
                                isLoginAfter = false;
                            }
                        }

                        @Override
                        protected void onError(int ret, String msg) {
                            // Leaving the flag false makes the next sdkLogin request the platform
                            // again.
                            isGetLoginType = false;
                            ToastUtils.toastShow(activity, msg);
                        }
                    });
        }
    }




    /**
     * 登录
     *
     * @param activity
     */
    public void sdkLogin(final Activity activity) {
        // Channel "1" always uses web login type "1", and an unknown platform defers the login to
        // getLoginType. Otherwise taps within 500 ms are dropped, and the stored platform picks
        // web login or UserPlugin.
        if (isOfficeWeb()) {
            officeWebLogin(activity, "1");
        } else if (!isGetLoginType) {
            isLoginAfter = true;
            getLoginType(activity);
        } else {
            if (IsFastClickUtils.isFastClick(500)) {
                Log.e("yx", "onclick to fast");
                return;
            }

            if (isOfficeWeb() || mLoginPlatformFlag.equals(YXPLATFORM)) {
                Log.i("yx", "is tencent : " + CommonUtils.getBooleanFromMateData(activity, "YX_ISTENCENT"));

                officeWebLogin(activity, "1");

            } else {
                UserPlugin.getInstance().login();
            }

        }
    }

    /**
     * Registers a dynamic proxy handler with SafeLibUtil. Only a call named onComplete with
     * arguments has an effect, and every call returns null, which suits only methods that return
     * void or an object.
     */
    private void initSafeManager(Activity context) {

        SafeLibUtil.env(context, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("onComplete") && args != null) {
                    // PostFormBuilder encodes every value it sends
                    BaseInfo.gDes = RSAUtils.encryptWithDefault(args[0].toString());
                }
                return null;
            }
        }, getClass().getClassLoader());
    }

    /**
     * Uploads any saved crash text. The local record is deleted only after the server accepts it,
     * so a failed upload is tried again on a later init while Constants.IS_UPDATA_ERRORDATA is
     * true.
     */
    private void reportError(final Activity activity) {
        Log.e("yx", "initReport");
        /**
         * 获取文件中的异常数据
         */
        String errorReport = CrashHandlerInfoUtils.getCrashHandlerInfo(activity);
        // Each stack frame marker gets a line break, e.g. "Error\tat A.b" becomes "Error\t \nat
        // A.b".
        if (!TextUtils.isEmpty(errorReport) && errorReport.contains("\tat ")) {
            errorReport = errorReport.replace("\tat ", "\t \nat ");
        }

        if (!TextUtils.isEmpty(errorReport)) {
            SDKHttpUtils.getInstance().post().url(BaseService.SDKERRORLOG_URL)
                    .addParams("msg", errorReport)
                    .addParams("type", "3")
                    .addParams("error_time", SPUtils.get(activity, "ERRORLOGTIME", "").toString())
                    .build()
                    .execute(new Callback<BaseData>(BaseData.class) {
                        @Override
                        protected void onError(int ret, String msg) {

                        }

                        @Override
                        protected void onNext(BaseData baseData) {
                            Log.e("yx", "已上报 ： ");
                            CrashHandlerInfoUtils.delCrashHandlerInfo(activity);
                        }
                    });
        }
    }

    /**
     * 网页登陆
     *
     * @param activity
     * @param loginType
     */
    private void officeWebLogin(Activity activity, String loginType) {
        LoginControl.getInstance().login(activity, loginType);
    }

    /**
     * Copies the logged-in session into a new SDKUser and hands it to the game. getUid must be a
     * decimal integer string, or Integer.valueOf throws NumberFormatException.
     */
    public void yxOnAuthResult() {
        SDKUser user = new SDKUser();
        user.setThirdUsername(BaseInfo.gSessionObj.getUname());
        user.setUsername(BaseInfo.gSessionObj.getUname());
        user.setThirdUserID(BaseInfo.gSessionObj.getUid());
        user.setUserID(Integer.valueOf(BaseInfo.gSessionObj.getUid()));
        user.setToken(BaseInfo.gSessionObj.getSessionid());
        SDK.getInstance().setUser(user);
        if (mSDKCallBack != null) {
            // If onResume has not yet run in this class, a resume report is sent before the login
            // callback.
            if (!isOnResume) {
                LogReportUtils.getDefault().onResumeReport(mActivity);
            }
            mSDKCallBack.onLoginResult(user);
        }
    }

    /**
     * Exchanges a third-party extension string for an SDKUser and notifies the game on success.
     * Unlike ysdkGetExtLogin, it applies no platform check.
     */
    public void getExtLogin(final Activity activity, String extension) {

        SDKHttpUtils.getInstance().post()
                .url(BaseService.BASE_URL)
                .addDo("extLogin")
                .addParams("extension", extension)
                .build()
                .execute(new CallBackAdapter<SDKUser>(SDKUser.class) {
                    @Override
                    protected void onNext(SDKUser result) {
                        SDK.getInstance().setUser(result);
                        if (mSDKCallBack != null) {
                            mSDKCallBack.onLoginResult(result);
                        }
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(activity, msg);
                    }
                });

    }

    public void ysdkGetExtLogin(final Activity activity, String extension, final boolean isCallBackToCp
            , final SDK.ExtLoginResultCallBackListener extloginresultcallbacklistener) {

        // Runs only after the platform is known, and only when the channel is "1" or the platform
        // is not "1". Otherwise it just logs, and neither the game nor the listener is called.
        if ((isOfficeWeb() || !mLoginPlatformFlag.equals(YXPLATFORM)) && isGetLoginType) {
            SDKHttpUtils.getInstance().post()
                    .url(BaseService.BASE_URL)
                    .addDo("extLogin")
                    .addParams("extension", extension)
                    .build()
                    .execute(new CallBackAdapter<SDKUser>(SDKUser.class) {
                        @Override
                        protected void onNext(SDKUser result) {
                            SDK.getInstance().setUser(result);
                            // isCallBackToCp decides whether the game's onLoginResult fires. The
                            // listener always gets the outcome: true with the server's ret and msg
                            // on success.
                            if (mSDKCallBack != null && isCallBackToCp) {
                                mSDKCallBack.onLoginResult(result);
                            }
                            if (extloginresultcallbacklistener != null) {
                                extloginresultcallbacklistener.onExtLoginResult(true, result.getRet(), result.getMsg());
                            }
                        }

                        @Override
                        protected void onError(int ret, String msg) {
                            ToastUtils.toastShow(activity, msg);
                            if (extloginresultcallbacklistener != null) {
                                extloginresultcallbacklistener.onExtLoginResult(false, ret, msg);
                            }
                        }
                    });
        } else {
            Log.e("yx", "noextlogin");
        }
    }


    //=================================================Pay======================================

    public void sdkPay(final Activity activity, final PayParams params) {

        // Taps within 500 ms of the previous one are dropped before the parameters are stored.
        if (IsFastClickUtils.isFastClick(500)) {
            Log.e("yx", "onclick to fast");
            return;
        }

        Log.e("yx", "金额 ： " + params.getPrice());

        // Stored so that getThirdOrder and the code-10 pay report in mSDKListener read the same
        // parameters.
        this.mPayParams = params;

        if (isOfficeWeb()) {
            // On channel "1" with getOn_auth 1 and getFcm "0", the authentication dialog runs
            // first, and payment opens only on its success; onFail leaves the purchase unstarted.
            // Every other channel "1" case opens payment directly.
            if (BaseInfo.gSessionObj.getOn_auth() == 1) {
                if (BaseInfo.gSessionObj.getFcm().equals("0")) {

                    ControlCenter.getInstance().authentication(true, true, new AuthenticationDialog.AuthenticationListener() {
                        @Override
                        public void onSuccess() {
                            CommonUtils.stopTimer();
                            ControlCenter.getInstance().pay(activity);

                        }

                        @Override
                        public void onFail() {

                        }
                    });
                } else {
                    ControlCenter.getInstance().pay(activity);
                }
            } else {
                ControlCenter.getInstance().pay(activity);
            }
        } else {
            // This guard covers only the order request in getThirdOrder; during the platform query
            // below, isGetOreder is still false.
            if (isGetOreder) {
                ToastUtils.toastShow(activity, "订单获取中，请勿重复下单");
                return;
            }
            // The server chooses per payment: "1" keeps the purchase in ControlCenter, and
            // anything else creates an order and passes it to PayPlugin. A null result does
            // nothing.
            SDKHttpUtils.getInstance().post()
                    .url(BaseService.BASE_PLATFORMSTATE)
                    .addDo("pay")
                    .addParams("uname", SDK.getInstance().getSDKUser().getUsername())
                    .addParams("json", "1")
                    .addParams("platform", BaseInfo.gChannelId)
                    .build()
                    .execute(new CallBackAdapter<WxPlatform>(WxPlatform.class) {
                        @Override
                        protected void onNext(WxPlatform result) {
                            if (result != null) {
                                Log.i("yx", "PayType result: " + result.getPlatform());
                                if (result.getPlatform().equals(YXPLATFORM)) {
                                    ControlCenter.getInstance().pay(activity);
                                } else {
                                    getThirdOrder(activity, params);
                                }
                            }
                        }

                        @Override
                        protected void onError(int ret, String msg) {
                            ToastUtils.toastShow(activity, msg);
                        }
                    });
        }
    }

    /***********************下单方法相关*****************************************************/
    private void getThirdOrder(final Activity activity, final PayParams params) {
        // Set before the request and cleared in both callbacks, so sdkPay refuses new orders only
        // while this request is pending.
        isGetOreder = true;
        SDKHttpUtils.getInstance().post()
                .url(BaseService.BASE_PAY_URL)
                .addDo("lyOrder")
                .addParams("op", "lyOrder")
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("oiM", mPayParams.getPrice() + "")
                .addParams("uri", SDK.getInstance().getSDKUser().getUserID() + "")
                .addParams("urN", SDK.getInstance().getSDKUser().getUsername())
                .addParams("oi", mPayParams.getOrderID())
                .addParams("time", System.currentTimeMillis() + "")
                .addParams("os", "android")
                .addParams("rli", mPayParams.getRoleId())
                .addParams("rlN", mPayParams.getRoleName())
                .addParams("srvri", mPayParams.getServerId())
                .addParams("srvrN", mPayParams.getServerName())
                .addParams("ext", mPayParams.getExtension())
                .addParams("prdti", mPayParams.getProductId())
                .addParams("prdtN", mPayParams.getProductName())
                .addParams("prdtD", mPayParams.getProductDesc())
                .addParams("lyi", BaseInfo.gChannelId)
                .addParams("lyUri", SDK.getInstance().getSDKUser().getThirdUserID() + "")
                .addParams("ratio",CommonUtils.getIntFromMateData(activity, "YX_RATIO") + "")
                .build()
                .execute(new CallBackAdapter<GetOrderResult>(GetOrderResult.class) {
                    @Override
                    protected void onNext(GetOrderResult result) {
                        Log.e("yx", "下单成功 ： ");
                        isGetOreder = false;
                        if (result.getData() != null) {
                            // The server's order id replaces the one the game supplied before the
                            // plugin pays. Without data, the server message is shown and no
                            // payment starts.
                            params.setOrderID(result.getData().getOrderid());
                            Log.e("yx", "t pay");
                            PayPlugin.getInstance().pay(params);
                        } else {
                            Log.e("yx", "t error");
                            ToastUtils.toastShow(activity, result.getMsg());
                        }
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        isGetOreder = false;
                        ToastUtils.toastShow(activity, msg);
                    }
                });
    }


    /**
     * 退出
     *
     * @param activity
     */
    public void sdkExit(Activity activity) {
        Log.i("yx", "exit");
        // isSupportExit already requires a channel other than "1", so this reduces to: not channel
        // "1" and platform flag "0" goes to UserPlugin.exit. Everything else raises code 34, which
        // mSDKListener turns into onExitResult(true). Until getLoginType succeeds, the flag holds
        // its default "0".
        if ((!isOfficeWeb() || isSupportExit()) && mLoginPlatformFlag.equals(THIRDPLATFORM)) {
            Log.i("yx", "isSupportExit");
            UserPlugin.getInstance().exit();
        } else {
            Log.i("yx", "onResultExit");
            SDK.getInstance().onResult(34, "exit success");
        }

    }

    /**
     * 注销
     *
     * @param activity
     */
    public void sdkLogout(Activity activity) {
        Log.i("yx", "logout");
        // Channel "1" or a non-third-party platform logs out on the server, and code 8 makes
        // mSDKListener clear the float view and user and tell the game. The loading dialog appears
        // only with a network, and onError closes it without telling the game.
        if (isOfficeWeb() || !mLoginPlatformFlag.equals(THIRDPLATFORM)) {
            Log.i("yx", "logout game inner");
            if (CommonUtils.isNetWorkAvailable(activity)) {
                LoadingDialog.showDialogForLoading(activity, "正在注销", true);
            }
            SDKHttpUtils.getInstance().postBASE_URL()
                    .addDo("unlogin")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn results) {
                            SDK.getInstance().onResult(8, "logout success");
                            setUserInfoNull();
                        }

                        @Override
                        protected void onError(int ret, String msg) {
                            LoadingDialog.cancelDialogForLoading();
                        }
                    });
        } else {
            // Third-party logout is left to UserPlugin.
            UserPlugin.getInstance().logout();
        }
    }

    private boolean isSupportExit() {
        return !isOfficeWeb() && UserPlugin.getInstance().isSupport("exit");
    }

    /**
     * Blanks the fields of the current user rather than replacing it, and clears
     * BaseInfo.extraData.
     */
    private void setUserInfoNull() {
        BaseInfo.extraData = null;
        if (SDK.getInstance().getSDKUser() != null) {
            SDK.getInstance().getSDKUser().setExtension("");
            SDK.getInstance().getSDKUser().setThirdUserID("");
            SDK.getInstance().getSDKUser().setThirdUsername("");
            SDK.getInstance().getSDKUser().setToken("");
            SDK.getInstance().getSDKUser().setUserID(0);
            SDK.getInstance().getSDKUser().setUsername("");
        }
    }

    //========================================Activity================================================//
    private void payActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("yx", "requestCode : " + requestCode);
        Log.e("yx", "resultCode : " + resultCode);
        if (Constants.PAYDIALOGSHOWING && BaseInfo.gChannelId.equals("1")) {
            if (data == null) {
                Log.i("yx", "data == null");
            } else {
                int code = Constants.PAYRESULTEND;
                String msg = "";
                // The outcome is read from the resultCode extra, falling back to pay_result when
                // that is empty.
                String respCode = data.getStringExtra("resultCode");
                Log.i("yx", "requestCode : " + requestCode);
                Log.i("yx", "resultCode : " + resultCode);
                Log.i("yx", "respCode : " + respCode);
                if (TextUtils.isEmpty(respCode)) {
                    respCode = data.getStringExtra("pay_result");
                }
                // The mapping is: "success" (any case) gives 10; "cancel" (any case), an empty
                // value or exactly "NOTPAY" gives 33; "fail" (any case) gives 11. Any other value
                // raises no result, and the event below then carries Constants.PAYRESULTEND with
                // an empty message.
                if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
                    // 支付成功
                    msg = "支付成功";
                    code = 10;
                    SDK.getInstance().onResult(10, "pay success");
                } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("cancel") || TextUtils.isEmpty(respCode) || respCode.equals("NOTPAY")) {
                    // 支付取消
                    SDK.getInstance().onResult(33, "pay cancel");
                    msg = "支付取消";
                    code = 33;
                } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("fail")) {
                    // 支付失败
                    SDK.getInstance().onResult(11, "pay fail");
                    msg = "支付失败";
                    code = 11;
                }
                // The event is posted for every non-null intent, whichever branch ran.
                EventBus.getDefault().post(new PayResultEvent(code, msg));
            }
        }
    }

    /**
     * Channel id "1" selects the built-in web flow throughout this class.
     */
    public boolean isOfficeWeb() {
        return BaseInfo.gChannelId.equals("1");
    }

    /**
     * Set by onResume and not cleared anywhere in this class. yxOnAuthResult uses it to decide
     * whether to send a resume report.
     */
    private boolean isOnResume = false;

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Pay results are examined before the intent is forwarded to SDK.
        payActivityResult(requestCode, resultCode, data);

        SDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onStart(Activity activity) {
        SDK.getInstance().onStart(activity);
    }

    public void onPause(Activity activity) {
        SDK.getInstance().onPause(activity);
        LogReportUtils.getDefault().onPauseReport(activity);
    }

    public void onResume(Activity activity) {
        SDK.getInstance().onResume(activity);
        isOnResume = true;
        LogReportUtils.getDefault().onResumeReport(activity);
    }

    public void onNewIntent(Activity activity, Intent newIntent) {
        SDK.getInstance().onNewIntent(activity, newIntent);
        LogReportUtils.getDefault().onNewIntentReport(newIntent);
    }

    public void onStop(Activity activity) {
        SDK.getInstance().onStop(activity);
        LogReportUtils.getDefault().onStopReport();
    }

    public void onDestroy(Activity activity) {
        SDK.getInstance().onDestroy(activity);
        LogReportUtils.getDefault().onDestroyReport();
    }

    public void onRestart(Activity activity) {
        SDK.getInstance().onRestart(activity);
        LogReportUtils.getDefault().onRestartReport();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Fallback confirmation used when the game's exit handler throws. The positive button only
     * closes the dialog, while the neutral button finishes the SDK's activity and ends the
     * process.
     */
    private void exitGame() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SDK.getInstance().getContext());
        builder.setTitle("退出确认");
        builder.setMessage("确认退出游戏？");
        builder.setCancelable(true);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        builder.setNeutralButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                SDK.getInstance().getContext().finish();
                System.exit(0);
            }
        });

        builder.show();
    }

}

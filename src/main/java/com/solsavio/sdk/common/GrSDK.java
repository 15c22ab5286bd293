/*
 * Central singleton of a game SDK that wires Android application and activity lifecycles to SDK
 * plugins and game listeners. onAppAttachBaseContext stores the application, loads the config
 * bundles (developInfo, domainInfo, metaData), creates application proxy listeners by reflection
 * and registers a network callback; later application lifecycle calls are forwarded to those
 * proxies. Login results go to the game listeners and are then verified through GRVerifyService
 * with request code 22; the HttpCallBack replies for that code feed onAuthResult, which stores the
 * token and user ID and notifies listeners. Domain getters choose primary or backup hosts from a
 * persisted flag that expires after a configurable period.
 */
package com.solsavio.sdk.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.text.TextUtils;

import com.solsavio.httpUtils.x;
import com.solsavio.sdk.application.GrPlatformApplication;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.CustomerBean;
import com.solsavio.sdk.bean.GrInitResult;
import com.solsavio.sdk.bean.GrPayResult;
import com.solsavio.sdk.bean.GrSDKDomain;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.interfaces.GRActivityCallback;
import com.solsavio.sdk.interfaces.GRApplicationListener;
import com.solsavio.sdk.interfaces.GRSDKListener;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.plugin.SolsavioAddictionCheck;
import com.solsavio.sdk.plugin.SolsavioAnalytics;
import com.solsavio.sdk.plugin.SolsavioDownload;
import com.solsavio.sdk.plugin.SolsavioPay;
import com.solsavio.sdk.plugin.SolsavioShare;
import com.solsavio.sdk.plugin.SolsavioUser;
import com.solsavio.sdk.pluginInterface.GRAddNewCallBack;
import com.solsavio.sdk.service.GRVerifyService;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.GRSDKUtil;
import com.solsavio.sdk.utils.SolsaVioThreadManager;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.NetworkCallbackImpl;
import com.solsavio.sdk.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the public SDK entry point and as the HttpCallBack for its own auth request.
 */
public class GrSDK implements HttpCallBack {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile GrSDK instance;
    public GrSDKParams developInfo;
    public GrSDKDomain domainInfo;
    /**
     * Set only when an auth result reports success; a failed auth keeps the previous value.
     */
    private String sdkUserID;// 游戏由token取到sdkid
    private GrTokenBean tokenData;// 游戏取到的token数据
    public Application application;
    /**
     * Current activity as given by setMainContext; used as the host for the anti-addiction popup
     * in onAuthResult.
     */
    private Activity context;
    private Bundle metaData;
    private CustomerBean customerBean;//定制化数据
    /**
     * Cache for getLogicChannel; 0 means not yet resolved.
     */
    private int channel;
    /**
     * Game listeners in registration order; setSDKListener keeps out duplicates and null.
     */
    private List<GRSDKListener> listeners;
    /**
     * Holds at most one callback, because setActivityCallback clears the list before adding.
     */
    private List<GRActivityCallback> activityCallbacks;
    private List<GRApplicationListener> applicationListeners;

    private final String emptyString;
    /**
     * Notified only after a successful auth, once tokenData has been updated.
     */
    private GRAddNewCallBack.GetTokenData tokenCallBack;
    int cnt;

    private GrSDK() {
        sdkUserID = null;// 游戏由token取到sdkid
        tokenData = null;// 游戏取到的token数据
        emptyString = "";
        listeners = new ArrayList();
        activityCallbacks = new ArrayList(1);
        applicationListeners = new ArrayList(2);
    }

    /**
     * Null-safe, so before onAppAttachBaseContext loads developInfo every getter falls back to its
     * default.
     */
    private boolean checkDevelopInfoKey(String key) {
        return developInfo != null && developInfo.contains(key);
    }

    private boolean checkDomainInfoKey(String key) {
        return domainInfo != null && domainInfo.contains(key);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from creating two instances.
     */
    public static GrSDK getInstance() {
        if (null == instance) {
            synchronized (GrSDK.class) {
                if (null == instance) {
                    instance = new GrSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Loads a proxy by class name; a name starting with "." is prefixed, so ".Foo" becomes
     * "com.gr.sdk.Foo". The class needs a public no-arg constructor; a missing class, a failed
     * constructor or a failed cast is logged and yields null.
     */
    private GRApplicationListener newApplicationInstance(Application app, String proxyName) {
        try {
            if (TextUtils.isEmpty(proxyName)) return null;
            if (proxyName.startsWith(".")) proxyName = "com.gr.sdk" + proxyName;
            Class cls = Class.forName(proxyName);
            return (GRApplicationListener) cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("newApplicationInstance error:" + e.toString());
            return null;
        }
    }

    /**
     * Handles both outcomes of the code-22 auth request.
     */
    private void onAuthResult(GrTokenBean tokenData) {
        // verified_pop为1时弹出防沉迷提示
        if (tokenData.getVerified_pop() == 1) {
            // Checked before isSuc, so the popup can show even when auth failed.
            SolsavioAddictionCheck.getInstance().addictionShow(context, 0);
        }
        if (tokenData.isSuc()) {
            sdkUserID = tokenData.getSdkUserID();
            this.tokenData = tokenData;
            if (tokenCallBack != null) {
                tokenCallBack.onGetTokenData();
            }
        }
        // Listeners are told on success and on failure alike, after the stored state has been
        // updated.
        for (GRSDKListener listener : listeners) {
            listener.onAuthResult(tokenData);
        }
    }

    /**
     * A class that cannot be created is skipped without adding anything.
     */
    private void proxyApplication(Application app, String proxyName) {
        GRApplicationListener applicationListener = newApplicationInstance(app, proxyName);
        if (applicationListener != null) applicationListeners.add(applicationListener);
    }

    /**
     * 清除SDK回调
     */
    public void clearSDKListener() {
        listeners.clear();
    }

    /**
     * Returns 0 when GR_APPID is absent or the config is not loaded yet.
     */
    public int getAppID() {
        if (checkDevelopInfoKey("GR_APPID")) {
            return developInfo.getInt("GR_APPID");
        }
        return 0;
    }

    public String getAppKey() {
        if (checkDevelopInfoKey("GR_APPKEY")) {
            return developInfo.getString("GR_APPKEY");
        }
        return "";
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Returns null rather than "" when absent; isAuth relies on that null.
     */
    public String getAuthURL() {
        if (checkDevelopInfoKey("GR_AUTH_URL")) {
            return developInfo.getString("GR_AUTH_URL");
        }
        return null;
    }

    /**
     * Persisted through SPUtil, so the backup choice survives an app restart until it expires or
     * setBackup(false) runs.
     */
    public boolean getBackup() {
        return SPUtil.getBoolValue(application, "SOLSAVIO_DOMAIN_BACKUP");
    }

    /**
     * 获取当前打开的activity
     */
    public Activity getContext() {
        return context;
    }

    /**
     * 获取当前渠道
     */
    public int getCurrChannel() {
        if (checkDevelopInfoKey("GR_Channel")) {
            return developInfo.getInt("GR_Channel");
        }
        return 0;
    }

    /**
     * 获取定制化数据
     */
    public CustomerBean getCustomerBean() {
        if (customerBean != null) {
            LogUtil.e(customerBean.toString());
        } else {
            LogUtil.e("null");
        }
        return customerBean;
    }

    /*获取域名*/
    public String getDomain() {
        // The primary key decides everything: if DOMAIN is absent the result is "" even with
        // backup on, and with backup on the result is "" when DOMAIN_BACKUP is missing.
        if (checkDomainInfoKey("DOMAIN")) {
            if (getBackup()) {
                return getDomainBackup();
            }
            return domainInfo.getString("DOMAIN");
        }
        return "";
    }

    /**
     * Reads the backup key directly without looking at the backup flag.
     */
    public String getDomainBackup() {
        if (checkDomainInfoKey("DOMAIN_BACKUP")) {
            LogUtil.i("getDomainBackup");
            return domainInfo.getString("DOMAIN_BACKUP");
        }
        return "";
    }

    /**
     * Same primary/backup switch as getDomain, for the DOMAIN_H5 keys.
     */
    public String getDomainH5() {
        if (checkDomainInfoKey("DOMAIN_H5")) {
            if (getBackup()) {
                return getDomainH5Backup();
            }
            return domainInfo.getString("DOMAIN_H5");
        }
        return "";
    }

    public String getDomainH5Backup() {
        if (checkDomainInfoKey("DOMAIN_H5_BACKUP")) {
            LogUtil.i("getDomainH5Backup");
            return domainInfo.getString("DOMAIN_H5_BACKUP");
        }
        return "";
    }

    /**
     * Same primary/backup switch as getDomain, for the DOMAIN_H5S keys.
     */
    public String getDomainH5s() {
        if (checkDomainInfoKey("DOMAIN_H5S")) {
            if (getBackup()) {
                return getDomainH5sBackup();
            }
            return domainInfo.getString("DOMAIN_H5S");
        }
        return "";
    }

    public String getDomainH5sBackup() {
        if (checkDomainInfoKey("DOMAIN_H5S_BACKUP")) {
            LogUtil.i("getDomainH5sBackup");
            return domainInfo.getString("DOMAIN_H5S_BACKUP");
        }
        return "";
    }

    /**
     * Same primary/backup switch as getDomain, for the DOMAIN_MSDK keys.
     */
    public String getDomainMsdk() {
        if (checkDomainInfoKey("DOMAIN_MSDK")) {
            if (getBackup()) {
                return getDomainMsdkBackup();
            }
            return domainInfo.getString("DOMAIN_MSDK");
        }
        return "";
    }

    public String getDomainMsdkBackup() {
        if (checkDomainInfoKey("DOMAIN_MSDK_BACKUP")) {
            LogUtil.i("getDomainMsdkBackup");
            return domainInfo.getString("DOMAIN_MSDK_BACKUP");
        }
        return "";
    }

    /**
     * Same primary/backup switch as getDomain, for the DOMAIN_PAY keys.
     */
    public String getDomainPay() {
        if (checkDomainInfoKey("DOMAIN_PAY")) {
            if (getBackup()) {
                return getDomainPayBackup();
            }
            return domainInfo.getString("DOMAIN_PAY");
        }
        return "";
    }

    public String getDomainPayBackup() {
        if (checkDomainInfoKey("DOMAIN_PAY_BACKUP")) {
            LogUtil.i("getDomainPayBackup");
            return domainInfo.getString("DOMAIN_PAY_BACKUP");
        }
        return "";
    }

    /**
     * Same primary/backup switch as getDomain, for the DOMAIN_TJ keys.
     */
    public String getDomainTj() {
        if (checkDomainInfoKey("DOMAIN_TJ")) {
            if (getBackup()) {
                return getDomainTjBackup();
            }
            return domainInfo.getString("DOMAIN_TJ");
        }
        return "";
    }

    public String getDomainTjBackup() {
        if (checkDomainInfoKey("DOMAIN_TJ_BACKUP")) {
            LogUtil.i("getDomainTjBackup");
            return domainInfo.getString("DOMAIN_TJ_BACKUP");
        }
        return "";
    }

    /**
     * Same primary/backup switch as getDomain, for the DOMAINS keys.
     */
    public String getDomains() {
        if (checkDomainInfoKey("DOMAINS")) {
            if (getBackup()) {
                return getDomainsBackup();
            }
            return domainInfo.getString("DOMAINS");
        }
        return "";
    }

    public String getDomainsBackup() {
        if (checkDomainInfoKey("DOMAINS_BACKUP")) {
            LogUtil.i("getDomainsBackup");
            return domainInfo.getString("DOMAINS_BACKUP");
        }
        return "";
    }

    /**
     * Time in ms at which backup was last switched on, stored by setBackup(true).
     */
    public long getSolsavioBackupLastTime() {
        return SPUtil.getLong(application, "SOLSAVIO_LAST_TIME_BACKUP");
    }

    /**
     * Stored as a string and parsed, so a non-numeric value throws NumberFormatException; the
     * default 259200000 ms is 72 hours.
     */
    public long getSolsavioBackupTime() {
        if (checkDomainInfoKey("SOLSAVIO_BACKUP_TIME")) {
            return Long.parseLong(domainInfo.getString("SOLSAVIO_BACKUP_TIME"));
        }
        return 259200000;
    }

    /**
     * Only positive values are cached, so a resolved 0 is looked up again on every call; for
     * example, a lookup of "12" caches 12 and later calls return it at once. A non-numeric value
     * throws NumberFormatException.
     */
    public int getLogicChannel() {
        if (channel > 0) return channel;
        String strChannel = GRSDKUtil.getLogicChannel(application, "grchannel_");
        if (!TextUtils.isEmpty(strChannel)) {
            channel = Integer.parseInt(strChannel);
        } else {
            channel = 0;
        }
        return channel;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public GrSDKDomain getSDKDomain() {
        return domainInfo;
    }

    public GrSDKParams getSDKParams() {
        return developInfo;
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    public String getSDKVersionCode() {
        if (checkDevelopInfoKey("GR_SDK_VERSION_CODE")) {
            return developInfo.getString("GR_SDK_VERSION_CODE");
        }
        return "";
    }

    public GrTokenBean getUToken() {
        return tokenData;
    }

    /**
     * Plugins start in a fixed order inside one try, so an exception from one skips the rest; if
     * the pay plugin throws, share, analytics and download are not initialised.
     */
    public void init(Activity activity) {
        try {
            SolsavioUser.getInstance().init();
            SolsavioPay.getInstance().init();
            SolsavioShare.getInstance().init();
            SolsavioAnalytics.getInstance().init();
            SolsavioDownload.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to true when GR_AGEWARN is not configured.
     */
    public boolean isAgeWarn() {
        if (checkDevelopInfoKey("GR_AGEWARN")) {
            return developInfo.getBoolean("GR_AGEWARN");
        }
        return true;
    }

    /**
     * A token whose JSON has platflag "1" counts as authorised at once; otherwise, including a
     * token that fails to parse, the answer is whether an auth URL is configured.
     */
    public boolean isAuth(String token) {
        try {
            JSONObject jsonObject = new JSONObject(token);
            String platFlag = jsonObject.optString("platflag");
            if (platFlag.equals("1")) {
                LogUtil.i("gettoken platflag : " + platFlag);
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (getAuthURL() == null) return false;
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Must run first: it sets application, which SPUtil reads in getBackup, and the config objects
     * that every getter reads.
     */
    public void onAppAttachBaseContext(final Application application, final Context base) {
        LogUtil.i("onAppAttachBaseContext:");
        this.application = application;
        // Clearing first keeps a repeated attach from adding the same proxies twice.
        applicationListeners.clear();
        // GrR.init runs on a pool thread, at the same time as the config loading below.
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                GrPlatformApplication.getApp();
                GrR.init(base);
            }
        });
        GrPluginFactory.getInstance().loadPluginInfo(base);
        developInfo = AppUtils.getSDKParams(base);
        domainInfo = AppUtils.getSDKDomain(base);
        metaData = AppUtils.getMetaData(base);
        // The flag is reset at attach once more than getSolsavioBackupTime() ms have passed since
        // backup was switched on; with the default that is 72 hours.
        if (getBackup()) {
            // The backup domains expire by age: once more than getSolsavioBackupTime() ms have passed
            // since backup was switched on, the flag is reset at attach. With the default
            // 259200000 ms that is 72 hours.
            if ((System.currentTimeMillis() - getSolsavioBackupLastTime()) > getSolsavioBackupTime()) {//超过备用域名时长，再进APP就是默认域名 false
                setBackup(false);
            }
        }
        // The HTTP proxy is added first, so it sees every lifecycle call before the configured
        // proxies.
        proxyApplication(application, "com.solsavio.sdk.application.GrHttpApplication");
        // Comma-separated list: "a,,b" splits into "a", "" and "b", and the empty name is skipped.
        if (developInfo.getString("SOLSAVIO_APPLICATION_PROXY_NAME") != null && !developInfo.getString("SOLSAVIO_APPLICATION_PROXY_NAME").equals("")) {
            String proxyNames = developInfo.getString("SOLSAVIO_APPLICATION_PROXY_NAME");
            String[] proxyName = proxyNames.split(",");
            for (String name : proxyName) {
                if (!TextUtils.isEmpty(name)) {
                    GRApplicationListener applicationListener = newApplicationInstance(application, name);
                    if (applicationListener != null) applicationListeners.add(applicationListener);
                }
            }
        }
        // Proxy names from the manifest metadata come after those from developInfo, in list order.
        if (metaData.containsKey("SOLSAVIO_APPLICATION_PROXY_NAME")) {
            String proxyNames = metaData.getString("SOLSAVIO_APPLICATION_PROXY_NAME");
            String[] proxyName = proxyNames.split(",");
            for (String pro_name : proxyName) {
                if (!TextUtils.isEmpty(pro_name)) {
                    proxyApplication(application, pro_name);
                }
            }
        }
        // A single class name, added last, after all list-based proxies.
        if (metaData.containsKey("TGRGame_Application")) {
            String classname = metaData.getString("TGRGame_Application");
            proxyApplication(application, classname);
        }
        // Proxies get the base context in the order they were added above.
        for (GRApplicationListener appListener : applicationListeners) {
            appListener.onProxyAttachBaseContext(base);
        }
        // Registered with a default NetworkRequest, so NetworkCallbackImpl gets updates for
        // networks that match the builder's default capabilities.
        NetworkCallbackImpl networkCallback = new NetworkCallbackImpl(application);
        NetworkRequest request = new NetworkRequest.Builder().build();
        ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            connectivityManager.registerNetworkCallback(request, networkCallback);
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        LogUtil.i("onAppConfigurationChanged:");
        for (GRApplicationListener appListener : applicationListeners) {
            appListener.onProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * x.Ext.init runs before the proxies' onProxyCreate, so the HTTP library is set up by the time
     * they run.
     */
    public void onAppCreate(Application application) {
        LogUtil.i("onAppCreate:");
        x.Ext.init(application);
        for (GRApplicationListener appListener : applicationListeners) {
            appListener.onProxyCreate();
        }
    }

    /**
     * Each activity lifecycle method below passes the call straight to the single registered
     * activity callback, if any.
     */
    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onCreate(savedInstanceState);
            }
        }
    }

    public void onDestroy() {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
    }

    /**
     * Code 22 is the auth request sent from onLoginResult; on failure, listeners still get
     * onAuthResult with a newly created GrTokenBean, whose isSuc result decides whether stored
     * state changes.
     */
    @Override
    public void onFailure(int requestCode, String msg) {
        if (requestCode == 22) {
            onAuthResult(new GrTokenBean());
        }
    }

    /**
     * 初始化结果
     *
     * @param initResult
     */
    public void onInitResult(GrInitResult initResult) {
        for (GRSDKListener listener : listeners) {
            listener.onInitResult(initResult);
        }
    }

    /**
     * 注册完成登录
     *
     * @param loginJson
     * @param activity
     */
    public void onLoginResult(String loginJson, Activity activity) {
        for (GRSDKListener listener : listeners) {
            listener.onLoginResult(loginJson);
        }
        GRVerifyService.getInstance().auth(activity, 22, loginJson, this);
    }

    /**
     * 退出登录
     */
    public void onLogout() {
        for (GRSDKListener listener : listeners) {
            listener.onLogout();
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    public void onPause() {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }
    }

    public void onPayResult(GrPayResult payResult) {
        for (GRSDKListener listener : listeners) {
            listener.onPayResult(payResult);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onResponse(int requestCode, Object response) {
        if (requestCode == 22) {
            onAuthResult((GrTokenBean) response);
        }
    }

    public void onRestart() {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
    }

    /**
     * 通用SDK回调
     */
    public void onResult(int retCode, String data) {
        for (GRSDKListener listener : listeners) {
            listener.onResult(retCode, data);
        }
        // cnt is reset after every generic result has been delivered.
        cnt = 0;
    }

    public void onResume() {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onSaveInstanceState(outState);
            }
        }
    }

    public void onStart() {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
    }

    public void onStop() {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }
    }

    /**
     * Replaces any earlier callback; passing null leaves none registered.
     */
    public void setActivityCallback(GRActivityCallback activityCallback) {
        activityCallbacks.clear();
        if (!activityCallbacks.contains(activityCallback) && activityCallback != null) {
            activityCallbacks.add(activityCallback);
        }
    }

    /**
     * Turning backup on stamps the current time, which starts the expiry window; turning it off
     * leaves the old timestamp in place.
     */
    public void setBackup(boolean backup) {
        SPUtil.share(application, "SOLSAVIO_DOMAIN_BACKUP", backup);
        LogUtil.d("setBackup:backup:" + backup);
        if (backup) {
            setSolsavioBackupLastTime(System.currentTimeMillis());
        }
    }

    /**
     * 定制化数据
     */
    public void setCustomerBean(CustomerBean customerBean) {
        this.customerBean = customerBean;
    }

    public void setSolsavioBackupLastTime(long backupTime) {
        SPUtil.share(application, "SOLSAVIO_LAST_TIME_BACKUP", backupTime);
    }

    /**
     * Should be kept up to date with the foreground activity, since getContext and the
     * anti-addiction popup use it.
     */
    public void setMainContext(Activity context) {
        this.context = context;
    }

    /**
     * 添加SDK回调
     *
     * @param listener
     */
    public void setSDKListener(GRSDKListener listener) {
        // Adding the same listener twice has no effect, and null is ignored.
        if (listeners.contains(listener)) return;
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Only one token callback is kept; a new one replaces the old, and null removes it.
     */
    public void setTokenCallBack(GRAddNewCallBack.GetTokenData tokenCallBack) {
        this.tokenCallBack = tokenCallBack;
    }
}

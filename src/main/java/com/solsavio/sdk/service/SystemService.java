/*
 * Wraps the SDK's system calls as POSTs. Config, customer service, gift and update requests go to
 * GrSDK's main domain through url, while activation, behavior and role reports go to the stats
 * domain through tjUrl. Methods acting for the logged-in user start from user(), which adds uid
 * and token only when GrSDK holds a successful token, then add their own fields. The other methods
 * send an empty map or caller-supplied values. Each call passes the bean class for its reply and
 * the callback on. Every method but getGiftCodeData also passes the caller's request code;
 * getGiftCodeData always uses 0.
 */
package com.solsavio.sdk.service;

import android.app.Activity;
import android.content.Context;

import com.solsavio.sdk.bean.CoinInfo;
import com.solsavio.sdk.bean.CommenHttpResult;
import com.solsavio.sdk.bean.CustomerBean;
import com.solsavio.sdk.bean.GiftBean;
import com.solsavio.sdk.bean.GiftCodeBean;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.GrUpdateInfo;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.PrivateKeyResult;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统服务：配置与客服、礼包（域名 DOMAIN），激活、行为与角色上报（域名 DOMAIN_TJ）
 */
public class SystemService extends BaseService {
    /**
     * Created on the first getInstance call.
     */
    private static SystemService instance;

    private SystemService() {
    }

    public static SystemService getInstance() {
        if (instance == null) {
            instance = new SystemService();
        }
        return instance;
    }

    /**
     * Both domains are read on each call, so requests follow GrSDK's current settings.
     */
    private static String url(String path) {
        return GrSDK.getInstance().getDomain() + path;
    }

    private static String tjUrl(String path) {
        return GrSDK.getInstance().getDomainTj() + path;
    }

    /**
     * 当前登录用户（Gr token），未登录时为空
     */
    private static Map<String, String> user() {
        // A new map is made on every call, so callers can add their own keys without affecting
        // other requests.
        Map<String, String> params = new HashMap<>();
        GrTokenBean token = GrSDK.getInstance().getUToken();
        // A token that exists but has isSuc false counts as not logged in, and the map stays
        // empty.
        if (token != null && token.isSuc()) {
            params.put("uid", String.valueOf(token.getUserID()));
            params.put("token", token.getToken());
        }
        return params;
    }

    public void getPrivateKey(Activity activity, int requestCode, HttpCallBack callBack) {
        // Sends no parameters; the reply is read into PrivateKeyResult.
        post(activity, url("/key"), new HashMap<String, String>(), requestCode, bean(PrivateKeyResult.class), callBack);
    }

    /**
     * 注册协议开关
     */
    public void getRegisterProtocolState(int requestCode, Activity activity, HttpCallBack callBack) {
        post(activity, url("/protocol"), new HashMap<String, String>(), requestCode, bean(CommenHttpResult.class), callBack);
    }

    /**
     * 绑定手机送礼包规则
     */
    public void getGameBindPhoneGiftRule(int requestCode, Activity activity, HttpCallBack callBack) {
        post(activity, url("/bind_gift"), new HashMap<String, String>(), requestCode, bean(CommenHttpResult.class), callBack);
    }

    /**
     * The uid comes from the caller rather than from user(), so it is sent whether or not GrSDK
     * holds a token.
     */
    public void getKfAddress(int requestCode, Activity activity, String uid, String roleId, String roleName, String serverName, HttpCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.put("server_name", serverName);
        post(activity, url("/kf"), params, requestCode, bean(CustomerBean.class), callBack);
    }

    public void getGameCoinInfo(int requestCode, Context context, HttpCallBack callBack) {
        post(context, url("/coin"), new HashMap<String, String>(), requestCode, bean(CoinInfo.class), callBack);
    }

    /**
     * 当前用户可领的礼包
     */
    public void getGiftList(Context context, int requestCode, HttpCallBack callBack) {
        // Sends only uid and token, or nothing when no user is logged in.
        post(context, url("/gifts"), user(), requestCode, bean(GiftBean.class), callBack);
    }

    /**
     * 领取礼包码（请求码 0）
     */
    public void getGiftCodeData(Activity activity, String hd, HttpCallBack callBack) {
        // The caller's hd value is added on top of uid and token, and the request code is fixed at
        // 0, whatever the caller expects.
        Map<String, String> params = user();
        params.put("hd", hd);
        post(activity, url("/gift_code"), params, 0, bean(GiftCodeBean.class), callBack);
    }

    /**
     * 版本检查：versionCode 为本包的版本号
     */
    public void checkUpdate(Context context, int requestCode, String username, int versionCode, HttpCallBack callBack) {
        // The version is sent as a decimal string, e.g. 42 becomes "42", next to the caller-given
        // user name.
        Map<String, String> params = user();
        params.put("uname", username);
        params.put("version_code", String.valueOf(versionCode));
        post(context, url("/update"), params, requestCode, bean(GrUpdateInfo.class), callBack);
    }

    public void activateGame(Activity activity, int requestCode, HttpCallBack callBack) {
        // Activation goes to the stats domain with no parameters.
        post(activity, tjUrl("/activate"), new HashMap<String, String>(), requestCode, bean(CommenHttpResult.class), callBack);
    }

    /**
     * 行为统计：status 为行为编号
     */
    public void upDataSDKBehaviorToServer(int requestCode, Context context, int status, String result, HttpCallBack callBack) {
        // status is sent as a decimal string; a null result leaves the "result" key out.
        Map<String, String> params = user();
        params.put("status", String.valueOf(status));
        if (result != null) {
            params.put("result", result);
        }
        post(context, tjUrl("/behavior"), params, requestCode, bean(CommenHttpResult.class), callBack);
    }

    /**
     * 角色上报：角色信息以 JSON 放在 role 参数
     */
    public void upDataToServer(int requestCode, Activity activity, GrUserExtraData extraData, HttpCallBack callBack) {
        // The whole extraData object is serialized by GSON into the single "role" field.
        Map<String, String> params = user();
        params.put("role", GSON.toJson(extraData));
        post(activity, tjUrl("/role"), params, requestCode, bean(CommenHttpResult.class), callBack);
    }
}

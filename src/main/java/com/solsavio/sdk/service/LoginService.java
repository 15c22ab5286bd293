/*
 * Account calls against the GrSDK domain, each one a post to a fixed path with a map of form
 * fields and a parser. Most answers become beans; the platform and logout calls read one field
 * with JSONObject and hand back a String or an Integer. Password recovery is a sequence: pwd_code
 * sends a code to the phone, pwd_check verifies it, and pwd_reset reuses the same account, phone
 * and code to set the new password.
 */
package com.solsavio.sdk.service;

import android.app.Activity;
import android.content.Context;

import com.solsavio.sdk.bean.CommenHttpResult;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.HistoryLoginResult;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号服务（域名 DOMAIN）
 */
public class LoginService extends BaseService {
    private static LoginService instance;

    private LoginService() {
    }

    public static LoginService getInstance() {
        if (instance == null) {
            instance = new LoginService();
        }
        return instance;
    }

    /**
     * The path is appended as-is, for example getDomain() followed by "/login".
     */
    private static String url(String path) {
        return GrSDK.getInstance().getDomain() + path;
    }

    /**
     * Returns a fresh mutable map so callers can add pwd or code. phone is left out when null,
     * which is why login and register send only uname.
     */
    private static Map<String, String> account(String account, String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("uname", account);
        if (phone != null) {
            params.put("phone", phone);
        }
        return params;
    }

    /**
     * 登录平台：结果为 "1" 自有账号，"0" 第三方，"-1" 未知
     */
    public void getLoginPlatform(Activity activity, int requestCode, HttpCallBack callBack) {
        // post iterates the map, so an empty map is passed instead of null.
        post(activity, url("/platform"), new HashMap<String, String>(), requestCode, new Parser() {
            @Override
            public Object parse(String body) throws Exception {
                // Returns the answer's "platform" field as a String. A missing field throws
                // JSONException, which post reports through onFailure.
                return new JSONObject(body).getString("platform");
            }
        }, callBack);
    }

    /**
     * 本设备登录过的账号
     */
    public void getHistoryAccount(Context context, int requestCode, HttpCallBack callBack) {
        post(context, url("/history"), new HashMap<String, String>(), requestCode, bean(HistoryLoginResult.class), callBack);
    }

    public void login(Context context, int requestCode, String account, String password, HttpCallBack callBack) {
        Map<String, String> params = account(account, null);
        params.put("pwd", password);
        post(context, url("/login"), params, requestCode, bean(LoginReturn.class), callBack);
    }

    /**
     * 注册自有账号；结果为 CommenHttpResult
     */
    public void register(Context context, int requestCode, String account, String password, HttpCallBack callBack) {
        Map<String, String> params = account(account, null);
        params.put("pwd", password);
        post(context, url("/register"), params, requestCode, bean(CommenHttpResult.class), callBack);
    }

    /**
     * 结果为 -981 注销成功，-982 失败
     */
    public void logout(Context context, int requestCode, HttpCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        // With no stored session, the request goes out without a sessionid.
        LoginReturn session = GrBaseInfo.getInstance().getSessionObj(context);
        if (session != null) {
            params.put("sessionid", session.getSessionid());
        }
        post(context, url("/logout"), params, requestCode, new Parser() {
            @Override
            public Object parse(String body) throws Exception {
                // ret 1 gives the Integer -981 and any other value gives -982; a missing ret ends
                // in onFailure instead.
                return new JSONObject(body).getInt("ret") == 1 ? -981 : -982;
            }
        }, callBack);
    }

    /**
     * 找回密码：向账号绑定的手机发送验证码
     */
    public void findPasswordCode(Context context, int requestCode, String account, String phone, HttpCallBack callBack) {
        // A null phone would simply be omitted from the request, since account() only adds it when
        // present.
        post(context, url("/pwd_code"), account(account, phone), requestCode, bean(CommenHttpResult.class), callBack);
    }

    public void findPasswordCodeCheck(Context context, int requestCode, String account, String phone, String code, HttpCallBack callBack) {
        Map<String, String> params = account(account, phone);
        // code is the value the user received from findPasswordCode.
        params.put("code", code);
        post(context, url("/pwd_check"), params, requestCode, bean(CommenHttpResult.class), callBack);
    }

    /**
     * 用验证过的验证码设置新密码
     */
    public void resetPassword(Context context, int requestCode, String account, String phone, String code, String password, HttpCallBack callBack) {
        Map<String, String> params = account(account, phone);
        // Must be the code already verified through findPasswordCodeCheck; GrSetPwdDialog reads it
        // back from SPUtil.
        params.put("code", code);
        params.put("pwd", password);
        post(context, url("/pwd_reset"), params, requestCode, bean(CommenHttpResult.class), callBack);
    }
}

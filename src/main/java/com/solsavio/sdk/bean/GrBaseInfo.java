/*
 * Process-wide singleton that holds the current session, device id and private key only in memory,
 * so they are gone when the process ends. It reads the app id and key from GrSDK's params and the
 * agent and site ids through Util.
 */
package com.solsavio.sdk.bean;

import android.content.Context;

import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.Util;

/**
 * 基础信息：应用参数、设备标识、私钥与当前会话
 */
public class GrBaseInfo {
    private static GrBaseInfo instance;
    private LoginReturn sessionObj;
    private String udId;
    private String privateKey;

    private GrBaseInfo() {
    }

    public static GrBaseInfo getInstance() {
        if (instance == null) {
            instance = new GrBaseInfo();
        }
        return instance;
    }

    public LoginReturn getSessionObj(Context context) {
        return sessionObj;
    }

    /**
     * null drops the session (logout).
     */
    public void setSessionObj(Context context, LoginReturn sessionObj) {
        this.sessionObj = sessionObj;
    }

    public void setUdId(String udId) {
        this.udId = udId;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getAppId(Context context) {
        return config("GR_APPID");
    }

    public String getAppKey(Context context) {
        return config("GR_APPKEY");
    }

    private String config(String key) {
        GrSDKParams params = GrSDK.getInstance().getSDKParams();
        // Null when getSDKParams returns null, so getAppId and getAppKey can both be null.
        return params == null ? null : params.getString(key);
    }

    public int getAgentId(Context context) {
        return Util.getIntFromMateData(context, "SOLSAVIO_AGENT_ID");
    }

    public int getSiteId(Context context) {
        return Util.getIntFromMateData(context, "SOLSAVIO_SITE_ID");
    }
}

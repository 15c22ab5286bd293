/*
 * Turns the backend's login verification answer into a read-only result. ZTSDK builds it, and
 * ZtConnectSDK reads success, the account fields and the identification status from it.
 */
package com.belnemex.game.sdk.verify;

import org.json.JSONObject;

/**
 * ZT 后端登录验证的结果；没有应答（null）时为验证失败。
 */
public class ZTToken {
    private boolean suc;
    private String userID;
    private String token;
    private String msg;
    // 实名状态与防沉迷状态，登录成功后通知 ZtAPI.OnIdentificationListener
    private int realNameType;
    private int antiAddictionType;

    public ZTToken(JSONObject answer) {
        // With no answer, suc stays false and userID and token stay null, so callers see a
        // failure.
        if (answer == null) {
            msg = "network error";
            return;
        }
        suc = answer.optBoolean("suc");
        // optString and optInt give an empty string or 0 for absent keys, so a successful answer
        // without userID yields an empty string, not null.
        userID = answer.optString("userID");
        token = answer.optString("token");
        msg = answer.optString("msg");
        realNameType = answer.optInt("realname_type");
        antiAddictionType = answer.optInt("anti_addiction_type");
    }

    public boolean isSuc() {
        return suc;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }

    public int getRealNameType() {
        return realNameType;
    }

    public int getAntiAddictionType() {
        return antiAddictionType;
    }

    @Override
    public String toString() {
        // token 只记 "***"
        return "ZTToken{suc=" + suc + ", userID=" + userID + ", token=" + (token != null ? "***" : null)
                + ", msg=" + msg + "}";
    }
}

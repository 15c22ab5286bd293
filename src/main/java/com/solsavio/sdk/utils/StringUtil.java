/*
 * Builds the JSON strings for login verification and order creation. Both start from deviceJson's
 * app id, device uuid, agent id and site id, then add the session or token and the order fields. A
 * JSONException is printed and the partly filled object is still returned. getThirdPayParam's
 * output is what PayService.getThirdOrderId sends as "data".
 */
package com.solsavio.sdk.utils;

import android.app.Activity;

import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.common.GrSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数（JSON）拼装
 */
public class StringUtil {

    /**
     * 自有平台登录验证参数：当前会话 + 设备信息
     */
    public static String getSolsaVioLoginParam(Activity activity, String platflag) {
        JSONObject json = deviceJson(activity);
        // With no session, only the device fields and platflag are sent.
        LoginReturn session = GrBaseInfo.getInstance().getSessionObj(activity);
        try {
            json.put("platflag", platflag);
            if (session != null) {
                // A null getter value leaves the key out, because JSONObject.put with null removes
                // that name.
                json.put("uid", session.getUid());
                json.put("uname", session.getUname());
                json.put("sessionid", session.getSessionid());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 下单参数：登录用户（Gr token）+ 商品 + 角色
     */
    public static String getThirdPayParam(Activity activity, GrUserExtraData extraData, GrPayParams params) {
        JSONObject json = deviceJson(activity);
        // Unlike SystemService.user, isSuc is not checked here, so any non-null token adds uid and
        // token.
        GrTokenBean token = GrSDK.getInstance().getUToken();
        try {
            if (token != null) {
                json.put("uid", token.getUserID());
                json.put("token", token.getToken());
            }
            // params must be non-null because each getter is called directly.
            json.put("price", params.getPrice());
            json.put("buy_num", params.getBuyNum());
            json.put("coin_num", params.getCoinNum());
            json.put("product_id", params.getProductId());
            json.put("product_name", params.getProductName());
            json.put("product_desc", params.getProductDesc());
            json.put("extension", params.getExtension());
            json.put("role_id", params.getRoleId());
            json.put("role_name", params.getRoleName());
            // role_level comes from payParams here, while PayService.h5Pay takes it from
            // extraData.
            json.put("role_level", params.getRoleLevel());
            json.put("server_id", params.getServerId());
            json.put("server_name", params.getServerName());
            json.put("vip", params.getVip());
            // role_create_time is added only when extraData is given.
            if (extraData != null) {
                json.put("role_create_time", extraData.getRoleCreateTime());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private static JSONObject deviceJson(Activity activity) {
        JSONObject json = new JSONObject();
        try {
            json.put("appid", GrBaseInfo.getInstance().getAppId(activity));
            // The uuid is generated once and saved by Util.getDeviceParams, so every request from
            // an install carries the same value.
            json.put("uuid", Util.getDeviceParams(activity));
            json.put("agent_id", GrBaseInfo.getInstance().getAgentId(activity));
            json.put("site_id", GrBaseInfo.getInstance().getSiteId(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}

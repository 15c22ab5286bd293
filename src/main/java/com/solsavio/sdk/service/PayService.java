/*
 * Sends payment requests to the pay domain. Each public method packs its arguments into a string
 * map and posts it to a path appended to GrSDK's pay domain. It also names the bean class the
 * reply is read into and passes the caller's request code and callback through unchanged. Order
 * creation, the charge-platform flag, the WeChat and Alipay H5 orders and the order-state query
 * all share one lazily created instance, which holds no request state. The two H5 uploads differ
 * only in their path and both go through h5Pay.
 */
package com.solsavio.sdk.service;

import android.app.Activity;
import android.content.Context;

import com.solsavio.sdk.bean.CommenHttpResult;
import com.solsavio.sdk.bean.GrPayInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrPayTypeInfo;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.RechargeBean;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付服务（域名 DOMAIN_PAY）
 */
public class PayService extends BaseService {
    /**
     * Created on the first getInstance call; the private constructor means no other instance is
     * made.
     */
    private static PayService instance;

    private PayService() {
    }

    public static PayService getInstance() {
        if (instance == null) {
            instance = new PayService();
        }
        return instance;
    }

    /**
     * The domain is read again on every call, so "/order" becomes the current pay domain +
     * "/order" even if GrSDK's domain changed after this service was created.
     */
    private static String url(String path) {
        return GrSDK.getInstance().getDomainPay() + path;
    }

    /**
     * 下单：data 为 StringUtil.getThirdPayParam 拼的 JSON
     */
    public void getThirdOrderId(Activity activity, int requestCode, String json, HttpCallBack callBack) {
        // The whole order JSON travels as one form value named "data" instead of separate fields;
        // the reply is read into GrPayInfo.
        Map<String, String> params = new HashMap<>();
        params.put("data", json);
        post(activity, url("/order"), params, requestCode, bean(GrPayInfo.class), callBack);
    }

    /**
     * 充值平台：ret "1" 用自有支付界面，其他走第三方支付插件
     */
    public void getChargePlatformFlag(Activity activity, int requestCode, String loginPlatformFlag, HttpCallBack callBack) {
        // Only the login platform flag is sent; the reply is read into GrPayTypeInfo.
        Map<String, String> params = new HashMap<>();
        params.put("platform", loginPlatformFlag);
        post(activity, url("/platform"), params, requestCode, bean(GrPayTypeInfo.class), callBack);
    }

    public void weChatUpload(Context context, int requestCode, String serverId, String money, String orderId,
                             GrUserExtraData extraData, GrPayParams payParams, HttpCallBack callBack) {
        h5Pay(context, "/wechat", requestCode, serverId, money, orderId, extraData, payParams, callBack);
    }

    public void aliPayUpload(Context context, int requestCode, String serverId, String money, String orderId,
                             GrUserExtraData extraData, GrPayParams payParams, HttpCallBack callBack) {
        h5Pay(context, "/alipay", requestCode, serverId, money, orderId, extraData, payParams, callBack);
    }

    /**
     * H5 支付下单，结果中的 pay_url 为支付页
     */
    private void h5Pay(Context context, String path, int requestCode, String serverId, String money, String orderId,
                       GrUserExtraData extraData, GrPayParams payParams, HttpCallBack callBack) {
        // payParams must be non-null because its getters are called directly; money and orderid
        // are sent exactly as the caller passes them.
        Map<String, String> params = new HashMap<>();
        params.put("server_id", serverId);
        params.put("money", money);
        params.put("orderid", orderId);
        params.put("product_name", payParams.getProductName());
        params.put("product_desc", payParams.getProductDesc());
        params.put("role_id", payParams.getRoleId());
        params.put("role_name", payParams.getRoleName());
        // role_level is taken from extraData here, not from payParams; with null extraData the key
        // is left out rather than sent empty.
        if (extraData != null) {
            params.put("role_level", extraData.getRoleLevel());
        }
        post(context, url(path), params, requestCode, bean(RechargeBean.class), callBack);
    }

    /**
     * 订单支付状态：ret 1 已支付，0 未支付
     */
    public void getOrderState(Context context, int requestCode, String orderId, HttpCallBack callBack) {
        // Only the order id is sent; the reply is read into CommenHttpResult.
        Map<String, String> params = new HashMap<>();
        params.put("orderid", orderId);
        post(context, url("/state"), params, requestCode, bean(CommenHttpResult.class), callBack);
    }
}

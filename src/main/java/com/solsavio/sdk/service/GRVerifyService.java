/*
 * Exchanges login data for a token. auth posts the login JSON as the single "data" field to the
 * domain's /verify path through BaseService.post, and the answer is parsed into a GrTokenBean for
 * the callback.
 */
package com.solsavio.sdk.service;

import android.app.Activity;

import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录验证：把登录参数（自有会话或第三方 token）换成 Gr 的 GrTokenBean
 */
public class GRVerifyService extends BaseService {
    private static GRVerifyService instance;

    private GRVerifyService() {
    }

    public static GRVerifyService getInstance() {
        if (instance == null) {
            instance = new GRVerifyService();
        }
        return instance;
    }

    public void auth(Activity activity, int requestCode, String loginJson, HttpCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        // The JSON is sent as one form field string, and the common fields are added next to it by
        // post.
        params.put("data", loginJson);
        post(activity, GrSDK.getInstance().getDomain() + "/verify", params, requestCode, bean(GrTokenBean.class), callBack);
    }
}

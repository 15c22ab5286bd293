/*
 * Shared POST helper for the service singletons. post builds a form request from common app and
 * device fields plus the caller's map, sends it through x.http(), and turns the body into a result
 * with a Parser. The caller's HttpCallBack receives onResponse on success, and onFailure on a
 * parse error, a request error or a cancellation, each tagged with the request code. bean(type)
 * builds a Gson parser; services pass inline parsers for answers that need a single field.
 */
package com.solsavio.sdk.service;

import android.content.Context;

import com.solsavio.httpUtils.common.Callback;
import com.solsavio.httpUtils.http.RequestParams;
import com.solsavio.httpUtils.x;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.Util;
import com.yx.gson.Gson;

import java.util.Map;

/**
 * 服务基类：表单 POST 到 Gr 域名配置下的地址，应答为 JSON，结果在主线程按请求码回调
 */
abstract class BaseService {
    /**
     * One Gson instance shared by every parser that bean() creates.
     */
    static final Gson GSON = new Gson();

    /** 把应答正文转成回调给调用方的结果 */
    interface Parser {
        /**
         * Any exception a parser throws is turned into onFailure by post rather than escaping.
         */
        Object parse(String body) throws Exception;
    }

    /**
     * Maps the whole body onto the given class. Malformed JSON throws, and post reports that as a
     * failure.
     */
    static Parser bean(final Class<?> type) {
        return new Parser() {
            @Override
            public Object parse(String body) {
                return GSON.fromJson(body, type);
            }
        };
    }

    /**
     * Adds the app and device parameters every call carries (appid, uuid, agent_id, site_id, model).
     * An answer that does not parse counts as a failure.
     */
    void post(Context context, String url, Map<String, String> params, final int requestCode, final Parser parser,
              final HttpCallBack callBack) {
        RequestParams request = new RequestParams(url);
        request.addBodyParameter("appid", GrBaseInfo.getInstance().getAppId(context));
        request.addBodyParameter("uuid", Util.getDeviceParams(context));
        request.addBodyParameter("agent_id", String.valueOf(GrBaseInfo.getInstance().getAgentId(context)));
        request.addBodyParameter("site_id", String.valueOf(GrBaseInfo.getInstance().getSiteId(context)));
        request.addBodyParameter("model", SPUtil.getString(context, "solsavio_phone_model"));
        // params must not be null; an empty map sends only the common fields. Caller entries are
        // added after the common ones.
        for (Map.Entry<String, String> param : params.entrySet()) {
            request.addBodyParameter(param.getKey(), param.getValue());
        }
        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String body) {
                Object result;
                try {
                    // Parse errors include Gson exceptions and JSONException for a missing field,
                    // such as a logout answer without "ret".
                    result = parser.parse(body);
                } catch (Exception e) {
                    LogUtil.e("request " + requestCode + " bad answer: " + body);
                    callBack.onFailure(requestCode, e.toString());
                    return;
                }
                // Called outside the try, so an exception thrown in the caller's handler is not
                // reported here as a bad answer.
                callBack.onResponse(requestCode, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // isOnCallback: the exception came from the caller's onResponse, not from the request
                if (isOnCallback) {
                    // No onFailure here; the caller already received onResponse for this request.
                    LogUtil.e("request " + requestCode + " callback failed: " + ex);
                } else {
                    LogUtil.e("request " + requestCode + " failed: " + ex);
                    callBack.onFailure(requestCode, ex.toString());
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // A cancelled request reaches the caller as a failure carrying the exception text.
                callBack.onFailure(requestCode, cex.toString());
            }

            // Nothing to do here, because every outcome is handled in the callbacks above.
            @Override
            public void onFinished() {
            }
        });
    }
}

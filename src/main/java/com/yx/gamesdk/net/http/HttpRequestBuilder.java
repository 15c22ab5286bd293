/*
 * Fluent contract for assembling a request: every setter returns the builder so calls chain, as in
 * postBASE_URL().addDo(...).addParams(...).build(). The protected fields hold the state subclasses
 * collect before build turns it into a RequestCall.
 */
package com.yx.gamesdk.net.http;

import android.app.Activity;

import java.util.Map;

public abstract class HttpRequestBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    /**
     * With mActivity, decides whether a loading dialog is shown; the dialog needs an Activity.
     */
    protected boolean isShowprogressDia;
    protected Activity mActivity;

    public abstract HttpRequestBuilder url(String url);

    public abstract HttpRequestBuilder tag(Object tag);

    public abstract HttpRequestBuilder params(Map<String, String> params);

    public abstract HttpRequestBuilder headers(Map<String, String> headers);

    public abstract HttpRequestBuilder addHeader(String key, String val);

    public abstract HttpRequestBuilder addDo(String doStr);

    public abstract HttpRequestBuilder addParams(String key, String val);

    /**
     * 请求期间显示加载框
     */
    public abstract HttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity activity);

    public abstract HttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity activity, String msg);

    public abstract RequestCall build();
}

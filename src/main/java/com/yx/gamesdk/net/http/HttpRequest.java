/*
 * Stores only the url and the prebuilt body; the tag, params and headers arguments are not kept.
 * Subclasses implement build.
 */
package com.yx.gamesdk.net.http;

import java.util.Map;

/**
 * 一次请求的数据；mParameters 是已拼好的 "k=v&..." 正文
 */
public abstract class HttpRequest {
    protected String url;
    protected String mParameters;

    public HttpRequest(String url, Object tag, Map<String, String> params, String parameters, Map<String, String> headers) {
        this.url = url;
        this.mParameters = parameters;
    }

    public abstract RequestCall build();
}

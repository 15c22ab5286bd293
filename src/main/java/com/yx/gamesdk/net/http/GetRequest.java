/*
 * Builds a RequestCall that sends this request with OkHttpManger.GetMethod instead of the POST
 * method.
 */
package com.yx.gamesdk.net.http;

import com.yx.gamesdk.okhttps.OkHttpManger;

import java.util.Map;

public class GetRequest extends HttpRequest {
    public GetRequest(String url, Object tag,
                      Map<String, String> params, String parameters, Map<String, String> headers) {
        super(url, tag, params, parameters, headers);
    }

    @Override
    public RequestCall build() {
        return new RequestCall(this, OkHttpManger.GetMethod);
    }
}

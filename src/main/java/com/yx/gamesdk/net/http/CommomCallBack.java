/*
 * Subclasses implement onSucceed and onFailure; onAfter only forwards its three arguments to
 * onSucceed, so an override that skips super never reaches onSucceed.
 */
package com.yx.gamesdk.net.http;

/**
 * RequestCall 的回调：收到 HTTP 200 的正文时调 onAfter，失败时调 onFailure
 */
public abstract class CommomCallBack {

    public abstract void onSucceed(String result, String url, HttpRequest httpRequest);

    public abstract void onFailure(int errorCode, String msg);

    public void onAfter(String result, String url, HttpRequest httpRequest) {
        onSucceed(result, url, httpRequest);
    }
}

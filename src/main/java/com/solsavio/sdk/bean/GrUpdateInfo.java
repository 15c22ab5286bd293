/*
 * Version-check response with two int flags, ret and force, and three strings, msg, version and
 * url, exposed by getters only.
 */
package com.solsavio.sdk.bean;

/**
 * 版本检查结果：ret 1 有新版本（version、更新说明msg、下载地址url，force为1时必须更新），0 已是最新
 */
public class GrUpdateInfo {
    private int ret;
    private String msg;
    private String version;
    private String url;
    private int force;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public int getForce() {
        return force;
    }
}

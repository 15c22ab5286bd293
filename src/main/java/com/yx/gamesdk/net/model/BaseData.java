/*
 * Common base of the response models; only sessionid has a setter, so it can be replaced after
 * parsing while ret and msg stay read-only.
 */
package com.yx.gamesdk.net.model;

/**
 * 所有响应的公共字段：ret 为1表示成功
 */
public class BaseData {
    private int ret;
    private String msg;
    private String sessionid;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }
}

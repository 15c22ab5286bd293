/*
 * Server login session: status ret and error, msg, uid, uname, sessionid, fcm, bindPhone,
 * hidewindow and check_verified. Only sessionid, fcm and bindPhone can be changed, and bindPhone
 * has no getter. GrLoginDialog reads msg from the stored session to show the server's reason after
 * a failed login.
 */
package com.solsavio.sdk.bean;

/**
 * 登录结果（会话）
 */
public class LoginReturn {
    private int ret;
    private int error;
    private String msg;
    private String uid;
    private String uname;
    private String sessionid;
    private String fcm;
    private String bindPhone;
    private int hidewindow;
    private int check_verified;

    public int getRet() {
        return ret;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getFcm() {
        return fcm;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public int getHidewindow() {
        return hidewindow;
    }

    public int getCheck_verified() {
        return check_verified;
    }
}

/*
 * Login session data; LoginByPhoneNunView stores a successful one in BaseInfo.gSessionObj. fcm is
 * the only field with a setter, so it can be updated in place without a new login.
 */
package com.yx.gamesdk.net.model;

/**
 * 登录会话；fcm "0" 为未实名，on_auth 1 提示实名、2 强制实名；p 为密码
 */
public class LoginReturn extends BaseData {
    private String uid;
    private String uname;
    private String fcm;
    private int on_auth;
    private String hdurl;
    private String p;

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getFcm() {
        return fcm;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public int getOn_auth() {
        return on_auth;
    }

    public String getHdurl() {
        return hdurl;
    }

    public String getP() {
        return p;
    }
}

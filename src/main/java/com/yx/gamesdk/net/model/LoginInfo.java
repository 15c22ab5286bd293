/*
 * Mutable account and password pair; the empty constructor leaves both null, and the two-argument
 * one sets both.
 */
package com.yx.gamesdk.net.model;

/**
 * 保存的登录信息：u 账号，p 密码
 */
public class LoginInfo {
    private String u;
    private String p;

    public LoginInfo() {
    }

    public LoginInfo(String u, String p) {
        this.u = u;
        this.p = p;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }
}

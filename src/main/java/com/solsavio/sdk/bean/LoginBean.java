/*
 * One history entry; GrLoginDialog puts u into its account field and p into its password field.
 */
package com.solsavio.sdk.bean;

/**
 * 历史登录账号
 */
public class LoginBean {
    private String u;
    private String p;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }
}

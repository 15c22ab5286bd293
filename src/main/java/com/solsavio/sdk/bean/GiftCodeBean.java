/*
 * Gift code response, with ret kept as a String and the code.
 */
package com.solsavio.sdk.bean;

/**
 * 礼包码
 */
public class GiftCodeBean {
    private String ret;
    private String code;

    public String getRet() {
        return ret;
    }

    public String getCode() {
        return code;
    }
}

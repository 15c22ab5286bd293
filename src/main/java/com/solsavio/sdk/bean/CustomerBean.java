/*
 * Customer-service details from a response: ret code, phone number, contact and QQ URLs, and a
 * state value. It has no setters, so it is filled reflectively. toString prints every field.
 */
package com.solsavio.sdk.bean;

/**
 * 客服信息（请求码3）
 */
public class CustomerBean {
    private int ret;
    private String phonenum;
    private String contact_url;
    private String qq_url;
    private int state;

    public int getRet() {
        return ret;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public String getContact_url() {
        return contact_url;
    }

    public String getQq_url() {
        return qq_url;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return "CustomerBean{ret=" + ret + ", phonenum=" + phonenum + ", contact_url=" + contact_url + ", qq_url=" + qq_url + ", state=" + state + "}";
    }
}

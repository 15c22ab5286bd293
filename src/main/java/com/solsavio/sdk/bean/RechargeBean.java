/*
 * H5 payment order response: int ret plus string msg, orderid, pay_url, pay_way and referer_url,
 * all readable only through getters, none settable here.
 */
package com.solsavio.sdk.bean;

/**
 * H5支付下单结果（请求码24/25）
 */
public class RechargeBean {
    private int ret;
    private String msg;
    private String orderid;
    private String pay_url;
    private String pay_way;
    private String referer_url;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPay_url() {
        return pay_url;
    }

    public String getPay_way() {
        return pay_way;
    }

    public String getReferer_url() {
        return referer_url;
    }
}

/*
 * Order-creation result: ret, order id, extension, discount, paid amount, popup value and message.
 * ret and the amounts arrive as Strings and only popup is an int, so callers must parse the
 * numbers themselves.
 */
package com.solsavio.sdk.bean;

/**
 * 下单结果（请求码20）
 */
public class GrPayInfo {
    private String ret;
    private String orderId;
    private String extension;
    private String discount;
    private String paidAmount;
    private int popup;
    private String msg;

    public String getRet() {
        return ret;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getExtension() {
        return extension;
    }

    public String getDiscount() {
        return discount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public int getPopup() {
        return popup;
    }

    public String getMsg() {
        return msg;
    }
}

/*
 * An immutable pay result event carrying a result code and a message; the code is not checked
 * against the listed values.
 */
package com.yx.mobile.eventbus;

/**
 * 支付结果事件：10 成功，11 失败，33 取消
 */
public class PayResultEvent {

    private final int payCode;
    private final String msg;

    public PayResultEvent(int payCode, String msg) {
        this.payCode = payCode;
        this.msg = msg;
    }

    public int getPayCode() {
        return payCode;
    }

    public String getMsg() {
        return msg;
    }
}

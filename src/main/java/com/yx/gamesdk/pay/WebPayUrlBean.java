/*
 * Web-pay order response; both fields are strings exposed only through getters, alongside the
 * common BaseData fields.
 */
package com.yx.gamesdk.pay;

import com.yx.gamesdk.net.model.BaseData;

/**
 * data 为支付页地址（微信扫码时为二维码图片），oi 为订单号
 */
public class WebPayUrlBean extends BaseData {
    private String data;
    private String oi;

    public String getData() {
        return data;
    }

    public String getOi() {
        return oi;
    }
}

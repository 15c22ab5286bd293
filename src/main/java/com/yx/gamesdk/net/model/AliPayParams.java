package com.yx.gamesdk.net.model;

/**
 * data 为支付宝 App 支付的订单串
 */
public class AliPayParams extends BaseData {
    private String data;

    public String getData() {
        return data;
    }
}

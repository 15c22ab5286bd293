/*
 * Response whose nested data object carries the order id as a string, read via
 * getData().getOrderid().
 */
package com.yx.gamesdk.net.model;

public class GetOrderResult extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderid;

        public String getOrderid() {
            return orderid;
        }
    }
}

/*
 * Wraps the customer-service contacts in a nested data object. All four are strings, so callers
 * compare against empty and "0" as text, and should check getData() for null first.
 */
package com.yx.gamesdk.net.model;

/**
 * 客服方式：qun QQ群、kfq 客服QQ、kft 客服电话、url 在线客服；空或"0"为未开通
 */
public class GetGameCssBean extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String qun;
        private String kfq;
        private String kft;
        private String url;

        public String getQun() {
            return qun;
        }

        public String getKfq() {
            return kfq;
        }

        public String getKft() {
            return kft;
        }

        public String getUrl() {
            return url;
        }
    }
}

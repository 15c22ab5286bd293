/*
 * Update response; type, down_type, the url and the text to show sit in a nested data object. type
 * and down_type are ints, so an unset value reads as 0 and matches none of the listed cases.
 */
package com.yx.gamesdk.net.model;

/**
 * 版本更新：type 1 可选、2 强制；down_type 1 用浏览器下载
 */
public class VersionUpdateBean extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private int down_type;
        private String url;
        private String text;

        public int getType() {
            return type;
        }

        public int getDown_type() {
            return down_type;
        }

        public String getUrl() {
            return url;
        }

        public String getText() {
            return text;
        }
    }
}

/*
 * Gift list response: a ret code and a list of entries, each with hd, name and code. Values arrive
 * only through reflection, and data stays null if the response has no list.
 */
package com.solsavio.sdk.bean;

import java.util.List;

/**
 * 礼包列表
 */
public class GiftBean {
    private int ret;
    private List<GiftDatas> data;

    public int getRet() {
        return ret;
    }

    public List<GiftDatas> getData() {
        return data;
    }

    public static class GiftDatas {
        private String hd;
        private String name;
        private String code;

        public String getHd() {
            return hd;
        }

        public String getName() {
            return name;
        }

        /**
         * null until the user has received this gift's code.
         */
        public String getCode() {
            return code;
        }
    }
}

/*
 * Wraps a list of LoginBean entries; getData returns null when no list was ever set.
 */
package com.solsavio.sdk.bean;

import java.util.List;

/**
 * 本设备历史登录账号（请求码10）
 */
public class HistoryLoginResult {
    private List<LoginBean> data;

    public List<LoginBean> getData() {
        return data;
    }
}

/*
 * Adds an int code that is read separately from the inherited ret.
 */
package com.yx.gamesdk.net.model;

/**
 * code 1 已绑定手机，-16 需升级账号
 */
public class CheckBindPhonesBean extends BaseData {
    private int code;

    public int getCode() {
        return code;
    }
}

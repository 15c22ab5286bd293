/*
 * Holds a response's ret code and message, both read-only.
 */
package com.solsavio.sdk.bean;

/**
 * 通用结果
 */
public class CommenHttpResult {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}

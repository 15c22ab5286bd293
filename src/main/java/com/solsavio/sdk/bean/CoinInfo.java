/*
 * Holds ret, name and rate from the response. Only ret has a getter, and the others appear only in
 * toString.
 */
package com.solsavio.sdk.bean;

/**
 * 游戏币信息（请求码7）
 */
public class CoinInfo {
    private int ret;
    private String name;
    private int rate;

    public int getRet() {
        return ret;
    }

    @Override
    public String toString() {
        return "CoinInfo{ret=" + ret + ", name=" + name + ", rate=" + rate + "}";
    }
}

/*
 * Holds the single pri_k2 string from the response, readable only.
 */
package com.solsavio.sdk.bean;

/**
 * 私钥（请求码8）
 */
public class PrivateKeyResult {
    private String pri_k2;

    public String getPri_k2() {
        return pri_k2;
    }
}

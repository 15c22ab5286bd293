/*
 * Accepts exactly 11 digits: 1, then 3–9, then nine more.
 */
package com.solsavio.sdk.utils;

/**
 * 手机号格式校验（大陆手机号）
 */
public class CheckPhoneUtils {
    public static boolean isPhoneLegal(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}

/*
 * Holds a static logout listener and the one-int callback type, which GrRegisterAgreementDialog
 * also uses.
 */
package com.solsavio.sdk.interfaces;

/**
 * 回调监听（注销结果）
 */
public class SolsaVioCallBackListener {
    public static OnCallbackListener logoutListener;

    public interface OnCallbackListener {
        void callback(int code);
    }
}

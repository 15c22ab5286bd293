/*
 * Nested callback with no arguments, fired when token data has been obtained.
 */
package com.solsavio.sdk.pluginInterface;

/**
 * 附加回调
 */
public interface GRAddNewCallBack {
    /**
     * 取到token数据
     */
    interface GetTokenData {
        void onGetTokenData();
    }
}

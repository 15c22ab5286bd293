/*
 * Implementers receive either the payment-page Intent or a failure message string.
 */
package com.yx.gamesdk.pay;

import android.content.Intent;

/**
 * 网页支付下单结果：成功时给出打开支付页的 Intent
 */
public interface PayCallback {

    void payWebGetDataCallback(Intent intent);

    void payGetOrderInfoFailCallback(String msg);
}

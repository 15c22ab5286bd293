/*
 * Starts an Alipay web payment by posting the order to the pay endpoint with op "w_ym". The
 * returned payment URL is wrapped in an Intent for WebReActivity and given to the PayCallback,
 * rather than the activity being started here. Request failures reach payGetOrderInfoFailCallback
 * as a message.
 */
package com.yx.gamesdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.yx.gamesdk.activity.WebReActivity;
import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gather.PayParams;
import com.yx.gather.SDK;

/**
 * 支付宝webView
 * Feature: 装饰者模式 支付宝网页支付
 */

public class AliWebPayDecorator extends PayPlun{

    /**
     * Set once by the constructor; it receives both the success Intent and failure messages.
     */
    PayCallback payCallback;

    public AliWebPayDecorator(PayCallback payCallback) {
        this.payCallback=payCallback;
    }

    @Override
    public void pay(final Activity activity, PayParams payParams) {
        /**
         * 支付宝
         * Web支付
         */
        Log.i("xinxin","AliWebPayDecorator");

        // Parameters come from global settings, the activity's agent and site ids, the SDK's
        // current user and the order; a progress dialog shows on the activity while the request
        // runs.
        SDKHttpUtils.getInstance().postBASE_PAY_URL()
                .addDo("w_ym")
                .addParams("op", "w_ym")
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("agi", CommonUtils.getAgentId(activity))
                .addParams("sti", CommonUtils.getSiteId(activity))
                .addParams("oiM", payParams.getPrice()+"")
                .addParams("uri", SDK.getInstance().getSDKUser().getUserID()+"")
                .addParams("urN", SDK.getInstance().getSDKUser().getUsername())
                .addParams("oi", payParams.getOrderID())
                .isShowprogressDia(true, activity)
                .build()
                .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
                    @Override
                    protected void onNext(WebPayUrlBean result) {
                        // The "bg" extra is "alipay" here and "wei" in WxWebPayDecorator, so the
                        // receiving activity can tell the channels apart; "pay_url" holds the
                        // response's data field.
                        Intent intent=new Intent(activity,WebReActivity.class);
                        intent.putExtra("bg","alipay");
                        intent.putExtra("pay_url",result.getData());
                        payCallback.payWebGetDataCallback(intent);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        payCallback.payGetOrderInfoFailCallback(msg);
                    }
                });
    }
}

/*
 * Starts a WeChat web payment the same way as AliWebPayDecorator, but with op "w_htm". It posts
 * the order to the pay endpoint and hands the PayCallback an Intent for WebReActivity carrying the
 * returned URL. Unlike the Alipay path, it does not call addDo, so only the op parameter names the
 * action.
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
 * 微信webView
 * Feature: 装饰者模式 微信网页支付
 */

public class WxWebPayDecorator extends PayPlun {

    PayCallback payCallback;
    public WxWebPayDecorator(PayCallback payCallback) {
        this.payCallback=payCallback;
    }

    @Override
    public void pay(final Activity activity, PayParams payParams) {
        /**
         * 微信
         * Web支付
         */
        Log.i("xinxin","WxWebPayDecorator");

        // Sends the game id, agent and site ids, price, user id and name, and order id; a progress
        // dialog shows on the activity while the request runs.
        SDKHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", "w_htm")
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
                    protected void onNext(WebPayUrlBean info) {
                        // The Intent is only built here, not started; starting it is left to the
                        // PayCallback.
                        Intent intent=new Intent(activity,WebReActivity.class);
                        // "wei" marks the WeChat channel, where the Alipay path uses "alipay".
                        intent.putExtra("bg","wei");
                        intent.putExtra("pay_url",info.getData());
                        payCallback.payWebGetDataCallback(intent);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        payCallback.payGetOrderInfoFailCallback(msg);
                    }
                });
    }
}

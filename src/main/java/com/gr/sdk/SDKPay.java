/*
 * Payment plugin that passes every pay request straight to the BelnemexSDK singleton.
 */
package com.gr.sdk;

import android.app.Activity;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.pluginInterface.GRPay;
import com.solsavio.sdk.utils.LogUtil;
import com.gr.sdk.control.BelnemexSDK;

/**
 * 支付实现类
 */
public class SDKPay implements GRPay {

    public SDKPay(Activity activity) {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Reports support for any method name, whatever is passed.
        return true;
    }

    @Override
    public void pay(GrPayParams params) {
        LogUtil.i("tool pay");
        BelnemexSDK.getInstance().paySDK(params);
    }

}

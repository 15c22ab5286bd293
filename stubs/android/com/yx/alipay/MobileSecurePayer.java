// Stand-in for the Alipay app's payment entry: no payment can be made here, so every order handed to
// it comes back unpaid, reported like an unpaid return from the pay page (code 33) once pay() returns.
package com.yx.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yx.gather.SDK;

public class MobileSecurePayer {

    public void pay(String orderInfo, Activity activity) {
        Log.i("yx", "alipay order " + orderInfo + " not paid");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SDK.getInstance().onResult(33, "pay cancel");
            }
        });
    }
}

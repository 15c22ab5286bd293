/*
 * Lazily created singleton that holds a replaceable login callback; the default callback only logs
 * each call under the tag "yx".
 */
package com.yx.gather.a;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class TencentControl {
    private static TencentControl instance;
    /**
     * Public and non-final, so callers can assign a working implementation in place of this
     * logging one.
     */
    public TencentControlCallBack tencentCallBack = new TencentControlCallBackAdapter() {
        @Override
        public void initQqAndQxLogin(Activity activity) {
            Log.i("yx", "initQqAndQxLogin");

        }

        @Override
        public void doWXLogin(Activity activity) {
            Log.i("yx", "doWXLogin");

        }

        @Override
        public void toGetWXOpenid(String results) {
            Log.i("yx", "toGetWXOpenid");

        }

        @Override
        public void onQQActivityResult(int requestCode, int resultCode, Intent data) {
            Log.i("yx", "onQQActivityResult");

        }
    };

    public static TencentControl getInstance() {
        // Not synchronized; the first caller creates the instance.
        if (instance == null)
            instance = new TencentControl();
        return instance;
    }
}

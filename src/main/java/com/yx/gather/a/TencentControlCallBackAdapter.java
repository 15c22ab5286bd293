/*
 * Empty implementation of every TencentControlCallBack method, so a subclass overrides only the
 * callbacks it needs.
 */
package com.yx.gather.a;

import android.app.Activity;
import android.content.Intent;

public class TencentControlCallBackAdapter implements TencentControlCallBack {

    @Override
    public void initQqAndQxLogin(Activity activity) {

    }

    @Override
    public void doWXLogin(Activity activity) {

    }

    @Override
    public void toGetWXOpenid(String results) {

    }

    @Override
    public void onQQActivityResult(int requestCode, int resultCode, Intent data) {

    }

}

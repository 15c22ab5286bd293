/*
 * Pay plugin that reports every method name as supported and hands each payment to the shared
 * YXSDK instance.
 */
package com.norralio.lisan.yxsdk;

import android.app.Activity;

import com.belnemex.game.sdk.ZTPay;
import com.belnemex.game.sdk.ZTPayParams;

public class YXPaySDK implements ZTPay {

	private Activity activity;

	public YXPaySDK(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return true;
	}

	@Override
	public void pay(ZTPayParams params) {
		YXSDK.getInstance().pay(params);
	}
}

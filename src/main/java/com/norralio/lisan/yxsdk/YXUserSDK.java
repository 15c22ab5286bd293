/*
 * User plugin whose Activity constructor starts yx initialization. Login, logout, exit and
 * submitExtraData calls go to the shared YXSDK. isSupportMethod answers from a fixed list of those
 * four names.
 */
package com.norralio.lisan.yxsdk;

import android.app.Activity;
import android.util.Log;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.ZTUserAdapter;
import com.belnemex.game.sdk.ZTUserExtraData;
import com.belnemex.game.sdk.utils.ZTArrays;

public class YXUserSDK extends ZTUserAdapter {

	private Activity activity;

	public YXUserSDK(Activity activity) {
		this.activity = activity;
		Log.i("belnemex", "yx init start");
		// Initialization happens here, so creating this plugin registers the yx callbacks.
		YXSDK.getInstance().initSDK(ZTSDK.getInstance().getSDKParams());
	}

	/**
	 * The field initializer runs in both constructors, so the list is set either way.
	 */
	private String[] supportedMethods = new String[] { "login",
			"logout", "submitExtraData",
			"exit" };

	/**
	 * Unlike the Activity constructor, this one does not start yx initialization.
	 */
	public YXUserSDK() {
	}

	@Override
	public void exit() {
		Log.i("belnemex", "yx exit start");
		YXSDK.getInstance().exit();
	}

	@Override
	public boolean isSupportMethod(String method) {
		return ZTArrays.contain(supportedMethods, method);
	}

	@Override
	public void login() {
		Log.i("belnemex", "yx login start");
		YXSDK.getInstance().login();
	}

	@Override
	public void logout() {
		Log.i("belnemex", "yx logout start");
		YXSDK.getInstance().logout();
	}

	@Override
	public void submitExtraData(ZTUserExtraData ztUserExtraData) {
		Log.i("belnemex", "yx submitExtraData start");
		YXSDK.getInstance().submitExtraData(ztUserExtraData);
	}
}

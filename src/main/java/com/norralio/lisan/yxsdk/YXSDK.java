/*
 * Connects the game's ZTSDK to the yx API. initSDK reads manifest metadata, then registers two
 * callbacks: one forwards the host activity's lifecycle to yx, and one turns yx results into ZTSDK
 * results. login, logout, exit, pay and submitExtraData copy the ZT values into yx objects and
 * call the yx API with the ZTSDK context. Results reach the game only through the callback
 * registered in initSDK, so it must run before login or pay outcomes can be delivered. The login
 * callback stores agent, site and device ids in the singleton's fields and builds the JSON login
 * string from them.
 */
package com.norralio.lisan.yxsdk;

import android.content.Intent;
import android.util.Log;

import com.yx.gamesdk.API;
import com.yx.gather.PayParams;
import com.yx.gather.SDKCallBack;
import com.yx.gather.SDKUser;
import com.yx.gather.UserExtraData;
import com.belnemex.game.sdk.ZTActivityCallbackAdapter;
import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.ZTSDKParams;
import com.belnemex.game.sdk.ZTUserExtraData;
import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.game.sdk.utils.ZTHttpUtils;
import com.belnemex.mobile.ZtAPI;
import com.belnemex.mobile.base.CommonFunctionUtils;
import com.belnemex.statistics.util.Util;

import org.json.JSONObject;

/**
 * Bridges the belnemex game SDK to the yx SDK. It maps parameters one way, and routes yx callbacks
 * and activity lifecycle events back.
 */
class YXSDK {
	private static YXSDK mInstance;

	private YXSDK() {
	}

	/**
	 * Created lazily with no locking; every caller in these files shares this one instance and its
	 * fields.
	 */
	static YXSDK getInstance() {
		if (mInstance == null) {
			mInstance = new YXSDK();
		}

		return mInstance;
	}

	/**
	 * Set from the YX_GAME_ID metadata in parseSDKParams and written as "appid" into the login
	 * JSON.
	 */
	private int appId;
	private int mChannelId;
	private String appKey;
	/**
	 * These three are refreshed in onLoginResult just before getLoginParam reads and logs them.
	 */
	private String mAgentId;
	private String mSiteId;
	private String mDeviceId;
	private int mScreen_orientation;

	/**
	 * Builds the login string with keys appid, openid, token, sessionid, uuid, agent_id, site_id
	 * and platflag. If put throws, the exception is printed and the partly filled object is still
	 * returned.
	 */
	private String getLoginParam(String userId, String token, String sessionId,
			String uuId, String agent_id, String site_id, String platFlag) {
		Log.i("belnemex", "mAgentId: " + mAgentId);
		Log.i("belnemex", "mSiteId: " + mSiteId);
		Log.i("belnemex", "mDeviceId: " + mDeviceId);
		Log.i("belnemex", "useId: " + userId);
		// The token is masked in the log; only whether it is null is shown.
		Log.i("belnemex", "token: " + (token != null ? "***" : null));
		Log.i("belnemex", "sessionId: " + sessionId);
		Log.i("belnemex", "belnemexFlag: " + platFlag);
		JSONObject json = new JSONObject();
		try {
			json.put("appid", appId);
			json.put("openid", userId);
			json.put("token", token);
			json.put("sessionid", sessionId);
			json.put("uuid", uuId);
			json.put("agent_id", agent_id);
			json.put("site_id", site_id);
			json.put("platflag", platFlag);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// With appId 5 and userId "42", the string begins {"appid":5,"openid":"42". A null value,
		// such as a null session id, leaves its key out.
		return json.toString();
	}

	void exit() {
		API.getInstance().exit(ZTSDK.getInstance().getContext());
	}

	void initSDK(ZTSDKParams ztSDKParams) {

		// Metadata is parsed first so appId is set before any login callback can build its JSON.
		parseSDKParams(ztSDKParams);
		initSDK();
	}

	void login() {
		API.getInstance().login(ZTSDK.getInstance().getContext());
	}

	void logout() {
		API.getInstance().logout(ZTSDK.getInstance().getContext());
	}

	void pay(ZTPayParams ztPayParams) {
		PayParams params = new PayParams();
		// The ZT order id is carried in the yx extension field; the other fields are copied one to
		// one.
		params.setExtension(ztPayParams.getOrderID());
		params.setPrice(ztPayParams.getPrice());
		params.setProductId(ztPayParams.getProductId());
		params.setProductName(ztPayParams.getProductName());
		params.setProductDesc(ztPayParams.getProductDesc());
		params.setRoleId(ztPayParams.getRoleId());
		params.setRoleLevel(ztPayParams.getRoleLevel());
		params.setRoleName(ztPayParams.getRoleName());
		params.setServerId(ztPayParams.getServerId());
		params.setServerName(ztPayParams.getServerName());
		params.setVip(ztPayParams.getVip());
		API.getInstance().pay(ZTSDK.getInstance().getContext(), params);
	}

	void submitExtraData(ZTUserExtraData ztUserExtraData) {
		UserExtraData extraData = new UserExtraData();
		// The data type and the role and server values pass through unchanged.
		extraData.setDataType(ztUserExtraData.getDataType());
		extraData.setServerID(ztUserExtraData.getServerID());
		extraData.setServerName(ztUserExtraData.getServerName());
		extraData.setRoleName(ztUserExtraData.getRoleName());
		extraData.setRoleLevel(ztUserExtraData.getRoleLevel());
		extraData.setRoleID(ztUserExtraData.getRoleID());
		extraData.setRoleCreateTime(ztUserExtraData.getRoleCreateTime());
		API.getInstance().submitExtendData(ZTSDK.getInstance().getContext(),
				extraData);
	}

	private void initSDK() {

		// Each host lifecycle event is forwarded to the yx API. Some calls pass the ZTSDK context
		// and some take no arguments, and a new intent is forwarded as onStart.
		ZTSDK.getInstance().setActivityCallback(
				new ZTActivityCallbackAdapter() {
					@Override
					public void onActivityResult(int requestCode,
							int resultCode, Intent data) {
						Log.i("belnemex", "onActivityResult");
						API.getInstance().onActivityResult(requestCode,
								resultCode, data);
					}

					@Override
					public void onDestroy() {
						Log.i("belnemex", "onDestroy");
						API.getInstance().onDestroy(
								ZTSDK.getInstance().getContext());
					}

					@Override
					public void onNewIntent(Intent intent) {
						Log.i("belnemex", "onNewIntent");
						API.getInstance().onStart();
					}

					@Override
					public void onPause() {
						Log.i("belnemex", "onPause");
						API.getInstance().onPause(
								ZTSDK.getInstance().getContext());
					}

					@Override
					public void onRequestPermissionsResult(int requestCode,
							String[] permissions, int[] grantResults) {
						Log.i("belnemex", "onRequestPermissionsResult");
						API.getInstance().onRequestPermissionsResult(
								requestCode, permissions, grantResults);
					}

					@Override
					public void onRestart() {
						Log.i("belnemex", "onRestart");
						API.getInstance().onRestart();
					}

					@Override
					public void onResume() {
						Log.i("belnemex", "onResume");
						API.getInstance().onResume(
								ZTSDK.getInstance().getContext());
					}

					@Override
					public void onStart() {
						Log.i("belnemex", "onStart");
						API.getInstance().onStart();
					}

					@Override
					public void onStop() {
						Log.i("belnemex", "onStop");
						API.getInstance().onStop();
					}
				});
		// Everything yx reports back arrives through this callback.
		API.getInstance().initSDK(ZTSDK.getInstance().getContext(),
				new SDKCallBack() {
					@Override
					public void onExitResult(boolean isShowSDK) {
						// Exit is reported to ZTSDK with code 34 whatever isShowSDK is.
						ZTSDK.getInstance().onResult(34, "exit success");
					}

					@Override
					public void onInitResult(int code) {

						Log.i("belnemex", "yx init sdk success ");
					}

					@Override
					public void onLoginResult(SDKUser sdkUser) {

						// Agent, site and device ids are re-read on every login, so each login
						// string uses current values.
						mAgentId = CommonFunctionUtils
								.getAgentId(ZTSDK.getInstance().getContext());
						mSiteId = CommonFunctionUtils
								.getSiteId(ZTSDK.getInstance().getContext());
						mDeviceId = Util.getDeviceParams(ZTSDK.getInstance()
								.getContext());

						// The numeric user id becomes a string through + "", the device params
						// fill "uuid", and platflag is fixed at "0".
						String loginParam = getLoginParam(
								sdkUser.getUserID() + "", sdkUser.getToken(),
								ZtConnectSDK.getInstance().getSessionid(),
								mDeviceId, mAgentId, mSiteId, "0");
						Log.i("belnemex", "gettoken string built");

						ZTSDK.getInstance().onLoginResult(loginParam,
								ZTSDK.getInstance().getContext());

					}

					@Override
					public void onLogoutResult(int code) {
						// ZTSDK.onLogout is posted to the UI thread, because yx may call back on
						// another thread.
						ZTSDK.getInstance().getContext()
								.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ZTSDK.getInstance().onLogout();
									}
								});
					}

					@Override
					public void onPayResult(int code) {
						// Codes 10 and 11 go unchanged to the ZtAPI pay listener, 33 is only
						// logged, and any other code is ignored.
						switch (code) {
						case 10:
							ZtAPI.getInstance()
									.getPayResultListener()
									.onPayResult(10);
							Log.i("belnemex", "pay success");
							break;
						case 11:
							ZtAPI.getInstance()
									.getPayResultListener()
									.onPayResult(11);

							Log.i("belnemex", "pay fail");
							break;
						case 33:

							Log.i("belnemex", "pay cancel");
							break;
						}
					}
				});
	}

	private void parseSDKParams(ZTSDKParams sdkParams) {
		Log.i("belnemex", "yx get params");

		// All four values come from the app's manifest metadata through ZTHttpUtils, read with the
		// ZTSDK context.
		mScreen_orientation = ZTHttpUtils.getIntFromMateData(ZTSDK
				.getInstance().getContext(), "SCREEN_ORIENTATION");
		Log.i("belnemex", "mScreen_orientation: " + mScreen_orientation);

		mChannelId = ZTHttpUtils.getIntFromMateData(ZTSDK.getInstance()
				.getContext(), "BELNEMEX_CHANNELID");
		Log.i("belnemex", "mChannelId: " + mChannelId);

		appId = ZTHttpUtils.getIntFromMateData(ZTSDK.getInstance()
				.getContext(), "YX_GAME_ID");
		Log.i("belnemex", "appId: " + appId);

		appKey = ZTHttpUtils.getStringFromMateData(ZTSDK.getInstance()
				.getContext(), "YX_APP_KEY");
		// The key is masked in the log, like the token in getLoginParam.
		Log.i("belnemex", "appKey: " + (appKey != null ? "***" : null));

	}

}

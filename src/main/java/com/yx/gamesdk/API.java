/*
 * Gives the game one singleton entry point for the SDK: init, login, logout, exit, pay, role data
 * reporting, screen orientation and activity lifecycle calls. Most methods check for a null
 * activity and then hand off to the ConnectSDK singleton. User id and token come from
 * SDK.getInstance().getSDKUser(). onFirstActivityCreate sets mIsMoreAct from the manifest channel
 * id, and onFirstActivityResume and onFirstActivityNewIntent read that flag, so the create call
 * has to come first. submitExtendData stores and forwards role data, then posts it to the
 * data-upload endpoint when its type is within 0 to 5.
 */
package com.yx.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;
import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.fragmentdialog.ExitDiglogFragment;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.YxPermission;
import com.yx.gamesdk.net.service.BaseService;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.widget.ControlCenter;
import com.yx.gather.PayParams;
import com.yx.gather.SDK;
import com.yx.gather.SDKCallBack;
import com.yx.gather.UserExtraData;
import com.yx.gather.a.TencentLoginControl;
import com.yx.gather.connect.ConnectSDK;
import com.yx.gather.plugin.UserPlugin;

import java.util.List;

public class API {

	public static final int SCREEN_ORIENTATION_AUTO = 2;//自适应

	public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;//横向

    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;//纵向

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static API mInstance = null;

	/**
	 * The first launcher activity seen on the YSDK path; later launcher instances are compared
	 * against it.
	 */
	public static Activity mFirstActivity;
	/**
	 * True only when the YX_CHANNELID meta-data equals 6; it gates all YSDK handling below.
	 */
	public boolean mIsMoreAct = false;

	private API() {
	}

	public static API getInstance() {
		if (mInstance == null) {
			mInstance = new API();
		}
		return mInstance;
	}

	/**
	 * 初始化接口
	 */
	public void initSDK(Activity activity,SDKCallBack mlistener) {
		if (activity!=null) {
			ConnectSDK.getInstance().initSDK(activity,mlistener);
		}
	}

	/**
	 * 设置cp权限
	 */
	public void setPermission(List<YxPermission> plist) {
		ConnectSDK.getInstance().setCpPermission(plist);
	}

	public void login(Activity activity) {//登陆方法
		// Without a network connection, login does nothing and gives no callback.
		if (activity != null && CommonUtils.isNetWorkAvailable(activity)) {
			/*全部由渠道接管*/
			ConnectSDK.getInstance().sdkLogin(activity);
		}
	}

	/**
	 * 切换帐号接口
	 */
	public void logout(Activity activity) {//切换帐号
	    if (activity != null) {
			/*全部由渠道接管*/
			ConnectSDK.getInstance().sdkLogout(activity);
        }
	}

	/**
	 * 退出接口
	 *
	 */
	public void exit(final Activity activity, ExitDiglogFragment.ExitListener sdkExitLinstener) {
		if (activity != null) {
			// This overload shows the SDK's own confirmation dialog, while the single-argument
			// overload hands exit to the channel.
			ExitDiglogFragment exitDiglogFragment = new ExitDiglogFragment(sdkExitLinstener);
			exitDiglogFragment.show(activity.getFragmentManager(), "退出确认");
		}
	}

	/**
	 * 渠道退出接口--对于有退出接口的渠道请调用此方法
	 *
	 */
	public void exit(final Activity activity) {
		if (activity != null) {
			ConnectSDK.getInstance().sdkExit(activity);
		}
	}

	/**
	 * 上报接口 dataType: 0~5
	 */
	public void submitExtendData(final Activity activity, UserExtraData data) {
		BaseInfo.extraData = data;
		// The data is stored and forwarded before the range check, so an out-of-range dataType
		// still reaches BaseInfo and UserPlugin; only the server upload is skipped.
		if (!ConnectSDK.getInstance().isOfficeWeb()) {//当前不是在官网上才需要此步骤
			UserPlugin.getInstance().submitExtraData(data);
			/*上报*/
		}
		if (data.getDataType() < 0 || data.getDataType() > 5) {
			ToastUtils.toastShow(activity, "error datatype:" + data.getDataType() + "!上报数据datatype不能大于5也不能小于0");
		}else {
			//上传用户数据到服务器
			SDKHttpUtils.getInstance().post().url(BaseService.BASE_DATAUP_URL)
					.addParams("dataType", data.getDataType() + "")
					.addParams("serverID", data.getServerID())
					.addParams("serverName", data.getServerName())
					.addParams("roleID", data.getRoleID())
					.addParams("roleName", data.getRoleName())
					.addParams("roleLevel", data.getRoleLevel())
					.addParams("moneyNum", data.getMoneyNum())
					.addParams("userid",SDK.getInstance().getSDKUser()==null?"nologin":SDK.getInstance().getSDKUser().getUserID() + "")
					.addParams("uname", SDK.getInstance().getSDKUser()==null?"nologin":SDK.getInstance().getSDKUser().getUsername() + "")
					.build().execute();
		}
	}

    /**
     * 支付接口
     *
     */
    public void pay(Activity context, PayParams params) {//支付方法
        // A price of exactly 0 skips payment; buy count and coin count are overwritten with 1 and
        // 100, whatever the caller set.
        if (context != null && params!=null && params.getPrice()!=0.0f) {
        	params.setBuyNum(1);
        	params.setCoinNum(100);
			Log.i("yx","sdk now to do yxpay");
			/*全部由渠道接管*/
			ConnectSDK.getInstance().sdkPay(context, params);
		}
	}
	/**
	 * 设置横竖屏
	 */
	public void setScreenOrientation(int screenOrientation) {
		ControlCenter.getInstance().setScreenOrientation(screenOrientation);
	}

	public String getUid() {
		// Returns "" when there is no user or the id prints as "0"; otherwise returns the id as
		// text.
		if (SDK.getInstance().getSDKUser() == null || ("" + SDK.getInstance().getSDKUser().getUserID()).equals("0") || ("" + SDK.getInstance().getSDKUser().getUserID()) == null) {
			return "";
		} else {
			return ("" + SDK.getInstance().getSDKUser().getUserID());
		}
	}

	public String getTokenId() {
		// Returns "" when there is no user or the token is null or empty.
		if (SDK.getInstance().getSDKUser() == null || SDK.getInstance().getSDKUser().getToken() == null || TextUtils.isEmpty(SDK.getInstance().getSDKUser().getToken())) {
			return "";
		} else {
			return SDK.getInstance().getSDKUser().getToken();
		}
	}


	public void onStart(Activity activity) {//初始化时调用的方法,android生命周期里面的可以忽略
		ConnectSDK.getInstance().onStart(activity);
	}

	/*ysdk需要提前初始化*/
	public void onFirstActivityCreate(Activity activity) {
		/*腾讯ysdk*/
		if(activity==null){
			// A null activity is only logged, and the method carries on.
			Log.e("yx", "onLauncherCreate：submitExtendData; activity is null");
		}
		/*针对腾讯ysdk待处理额外操作*/
		if (CommonUtils.getIntFromMateData(activity,"YX_CHANNELID") == 6) {
			mIsMoreAct = true;
		}else {
			mIsMoreAct = false;
		}

		/*处理多Activity存在的问题*/
		if (mIsMoreAct) {
			/*首页Activity不唯一则生效*/
			if (mFirstActivity != null && !mFirstActivity.equals(activity)) {
				/*非第一次*/
				Log.e("yx", "splash finish");
				YSDKApi.handleIntent(activity.getIntent());
				activity.finish();
			} else {
				/*第一次执行*/
				Log.i("yx","ysdkonCreate+handleIntent");
				// On the first launch YSDK is created and receives the intent, and this activity
				// is remembered as the first.
				YSDKApi.onCreate(activity);
				YSDKApi.handleIntent(activity.getIntent());
				mFirstActivity = activity;
			}
		}
	}

	/*ysdk需要提前恢复*/
	public void onFirstActivityResume(Activity activity) {
		if(activity==null){
			Log.e("yx", "onLauncherResume：submitExtendData; activity is null");
		}else if (mIsMoreAct) {
			Log.i("yx","ysdkOnLauncherResume");
			YSDKApi.onResume(activity);
		}
	}

	/*ysdk需要提前恢复*/
	public void onFirstActivityNewIntent(Intent intent) {
		/*腾讯ysdk*/
		if (mIsMoreAct) {
			Log.i("yx","ysdkOnLauncherNewIntent");
			YSDKApi.handleIntent(intent);
		}
	}

	public void onStop() {//初始化停止时调用的方法,android生命周期里面的可以忽略
	}

	public void onPause(Activity activity) {//该接口官方有接，请接到activity.onPause()里面
		// The floating view is dismissed on every pause; onResume shows it again only for a
		// logged-in user.
		FloatView.getInstance().ondismiss();
		ConnectSDK.getInstance().onPause(activity);
	}

	public void onRestart() {//初始化重启时调用的方法,android生命周期里面的可以忽略
	}

	public void onResume(Activity activity) {//该接口官方有接，请接到activity.onResume()里面
		if (SDK.getInstance().getSDKUser()!=null) {
			FloatView.getInstance().resumePop();
		}
		Log.e("yx","api onresume");
		ConnectSDK.getInstance().onResume(activity);
	}

	public void onStart() {
	}

	/**
	 * This overload does nothing; the four-argument onActivityResult forwards results.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {//该接口官方有接，请接到activity.onActivityResult(int requestCode, int resultCode, Intent data)里面
	}

	/**
	 * This overload does nothing; the two-argument onNewIntent forwards to ConnectSDK.
	 */
	public void onNewIntent(Intent data) {//初始化新意图调用的方法,android生命周期里面的可以忽略。不用接activity的
	}

	public void onNewIntent(Activity activity, Intent data) {
		ConnectSDK.getInstance().onNewIntent(activity, data);
	}

	public void onStop(Activity activity) {//该接口官方有接，请接到activity.onStop()里面
		ConnectSDK.getInstance().onStop(activity);
	}

	public void onDestroy(Activity activity) {//该接口官方有接，请接到activity.onDestroy()里面
		ConnectSDK.getInstance().onDestroy(activity);
	}

	public void onRestart(Activity activity) {
		ConnectSDK.getInstance().onRestart(activity);
	}


	/**
	 * 在activity里接收activityresult的回调
	 *
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// The QQ login result is forwarded only when both the QQ and WeChat app ids are set, while
		// ConnectSDK always gets the result.
		if (!TextUtils.isEmpty(BaseInfo.gQQAppId) && !TextUtils.isEmpty(BaseInfo.gWXAppId)) {
			TencentLoginControl.getInstance().onQQActivityResult(requestCode,resultCode, data);
		}
		ConnectSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	}

	/**
	 * 授权回调
	 * @param permissions
	 * @param grantResults
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		ConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

}

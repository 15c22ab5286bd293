/*
 * Application subclass that sets up the SDK only in the app's default process. It copies manifest
 * meta-data into the static BaseInfo fields, registers a network-state receiver, installs a crash
 * handler, and starts the SDK and log reporting. attachBaseContext hands the base context to the
 * SDK, and onCreate then runs the remaining steps in a fixed order. Both hooks call isMainProgress
 * first, so other processes of the same app skip all of it.
 */
package com.yx.gather;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.versionupdates.NetStateReceiver;
import com.yx.logreport.LogReportUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class YXApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// A process whose name differs from the package name gets no initialization at all.
		if (this.isMainProgress()) {
			Log.e("yx", "application onAppCreate");
			
			//注册网络广播
			NetStateReceiver.registerNetworkStateReceiver(this);
			
			// setAppInfo runs before the SDK and report init calls below, so the BaseInfo fields
			// are already set when those run.
			setAppInfo(this);
			CrashHandler.getInstance().init(getApplicationContext());
			//此处初始化sdk
			SDK.getInstance().onAppCreate(this);
			//初始化日志上报
			LogReportUtils.getDefault().initReportOnAppCretea(this);

			closeAndroidPDialog();
		}
	}

	@Override
	public void attachBaseContext(Context base) {
		// super must come first: isMainProgress uses getSystemService, which needs the base
		// context attached.
		super.attachBaseContext(base);
		if (this.isMainProgress()) {
			Log.e("yx", "application attachBaseContext");
			SDK.getInstance().onAppAttachBaseContext(this, base);
		}
	}

	// 通过反射关闭Android P上的隐藏API警告弹窗
	private static void closeAndroidPDialog() {
		try {
			Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package"); 
			Constructor<?> declaredConstructor = aClass.getDeclaredConstructor(String.class); 
			declaredConstructor.setAccessible(true); 
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 
		// Sets mHiddenApiWarningShown to true on the current ActivityThread, so the platform
		// treats the hidden-API warning as already shown. Each reflective block catches its own
		// exception, so a failure in the first does not skip the second.
		try { 
			Class<?> cls = Class.forName("android.app.ActivityThread"); 
			Method declaredMethod = cls.getDeclaredMethod("currentActivityThread"); 
			declaredMethod.setAccessible(true); 
			Object activityThread = declaredMethod.invoke(null); 
			Field  mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown"); 
			mHiddenApiWarningShown.setAccessible(true); 
			mHiddenApiWarningShown.setBoolean(activityThread, true); 
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 
	}

	/**
	 * Copies manifest meta-data into BaseInfo. If YX_GAME_ID is missing (0) or YX_APP_KEY is
	 * empty, the first Activity created shows a dialog that cannot be cancelled and whose only
	 * button exits the process (a dialog needs an Activity's window).
	 */
	private void setAppInfo(Context context) {
		final int appid = CommonUtils.getIntFromMateData(context, "YX_GAME_ID");
		final String appkey = CommonUtils.getStringFromMateData(context, "YX_APP_KEY");
		Log.e("yx","channelid : " + (CommonUtils.getIntFromMateData(context,"YX_CHANNELID") == 0 ? 1 : CommonUtils.getIntFromMateData(context,"YX_CHANNELID")));
		
		// appid is an int, so a game id of 0 is stored as the string "0".
		BaseInfo.gAppId = appid + "";
		BaseInfo.gAppKey = appkey;
		BaseInfo.gApplicaitonContext = context;
		
		BaseInfo.gWXAppId = CommonUtils.getStringFromMateData(context,"YX_WXAPPID");
		BaseInfo.gQQAppId = CommonUtils.getStringFromMateData(context,"YX_QQAPPID");
		// A channel id that reads as 0 becomes 1: a read of 0 gives gChannelId "1", and a read of
		// 7 gives "7".
		BaseInfo.gChannelId = (CommonUtils.getIntFromMateData(context,"YX_CHANNELID") == 0 ? 1 : CommonUtils.getIntFromMateData(context,"YX_CHANNELID")) +"";
		if (appid == 0 || TextUtils.isEmpty(appkey)) {
			registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
					// Unregistering first makes the dialog appear once, on the first Activity
					// only.
					unregisterActivityLifecycleCallbacks(this);
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("ERROR : 参数不全");
					builder.setMessage("appid : " + appid + "\n" + "appkey : " + appkey);
					builder.setCancelable(false);
					builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							System.exit(0);
						}
					});
					builder.show();
				}

				@Override
				public void onActivityStarted(Activity activity) {
				}

				@Override
				public void onActivityResumed(Activity activity) {
				}

				@Override
				public void onActivityPaused(Activity activity) {
				}

				@Override
				public void onActivityStopped(Activity activity) {
				}

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
				}

				@Override
				public void onActivityDestroyed(Activity activity) {
				}
			});

		} else {

			// The app key is masked in the log.
			Log.i("yx","appid : " + appid + "\n" + "appkey : " + "***");
		}


	}

	private boolean isMainProgress() {
		ActivityManager am = ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = this.getPackageName();
		int myPid = android.os.Process.myPid();
        // Returns true only when one entry has both this pid and the package name as its process
        // name; with no match the result is false.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
	}
}

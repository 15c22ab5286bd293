package com.yx.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gather.PayParams;

/**
 * 接口
 *
 */
public abstract class LogReportBuild {
	/**
	 * 初始化统计环境
	 * @param context
	 */
	public abstract void initReportOnAppCretea(Context context);
	
	/**
	 * 在Activity创建时初始化统计环境
	 * @param activity
	 */
	public abstract void initReportOnActCreate(Activity activity);


	/**
	 * Activity暂停
	 * @param act
	 */
	public abstract void onPauseReport(Activity act);
	
	/**
	 * 注册
	 * @param act
	 */
	public abstract void onRegisterReport(Activity act);
	
	/**
	 * 登陆事件
	 * @param loginReturn
	 */
	public abstract void onLoginReport(LoginReturn loginReturn);
	
	/**
	 * 付款事件
	 * @param payParams
	 * @param channel
	 * @param is_succ
	 */
	public abstract void onPayReport(PayParams payParams, String channel, boolean is_succ);
	
	/**
	 * 提交订单事件
	 * @param payParams
	 * @param is_succ
	 */
	public abstract void onOrderReport(PayParams payParams, boolean is_succ);
	
	/**
	 * 自定义事件
	 */
	public abstract void onEventReport(Object objects);

	
	/**
	 * 生命周期
	 * @param intent
	 */
	protected abstract void onNewIntentReport(Intent intent);


	/**
	 * Public, unlike the neighbouring lifecycle hooks. LogReportAdapter leaves it abstract, so
	 * every implementation must supply it.
	 */
	public abstract void onResumeReport(Activity activity);

	/**
	 * Protected hooks are reached from outside this package only through LogReportUtils.
	 */
	protected abstract void onStopReport();

	protected abstract void onDestroyReport();

	protected abstract void onRestartReport();

	/**
	 *
	 * @param newConfig
	 */
	public abstract void onConfigurationChangedReport(Configuration newConfig);

	/**
	 *
	 * @param outState
	 */
	public abstract void onSaveInstanceStateReport(Bundle outState);


	/**
	 * 运行时权限
	 * 申请权限回调
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
     */
	public abstract void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults);

	/**
	 * activity回调
	 * 统计sdk的会回调
	 */
	public abstract void onActivityResultReport(int requestCode, int resultCode, Intent data);

	/**
	 * 退出游戏
	 */
	public abstract void onExitResult();
}

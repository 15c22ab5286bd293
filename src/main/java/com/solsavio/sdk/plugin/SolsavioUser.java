/*
 * Routes account actions to a user plugin chosen by init: login, logout, account switching, gift
 * codes, agent reports and role data. If GrPluginFactory returns no plugin, init installs
 * GrSimpleDefaultUser instead. After init the field is therefore never null, and the null guards
 * only matter for calls made before init. A successful plugin load is announced through
 * GrSDK.onResult.
 */
package com.solsavio.sdk.plugin;

import com.solsavio.sdk.bean.GrAgentReportBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.GrSimpleDefaultUser;
import com.solsavio.sdk.pluginInterface.GRUser;

/**
 * @description 用户插件
 * 
 */
public class SolsavioUser {

	/* 唯一实例对象 */
	private static SolsavioUser instance;

	/* 用户插件 */
	private GRUser userPlugin;

	/**
	 * 构造方法，单例模式，私有化
	 */
	private SolsavioUser() {

	}

	public static SolsavioUser getInstance() {
		if (instance == null) {
			instance = new SolsavioUser();
		}

		return instance;
	}

	/**
	 * 退出
	 */
	public void exit() {
		if (userPlugin == null) {
			return;
		}
		userPlugin.exit();
	}

	/**
	 * 初始化，插件加载失败时使用默认用户实现
	 */
	public void init() {
		// Only the factory path reports success. The fallback is installed without calling
		// onResult, so no result with code 33 is sent when the default user is used.
		userPlugin = (GRUser) GrPluginFactory.getInstance().initPlugin(1);
		if (userPlugin == null) {
			userPlugin = new GrSimpleDefaultUser();
		} else {
			GrSDK.getInstance().onResult(33, "init userPlugin success");
		}
	}

	/**
	 * 方法是否支持
	 * 
	 * @param method
	 * @return 是否支持
	 */
	public boolean isSupport(String method) {
		if (userPlugin == null) {
			return false;
		}
		return userPlugin.isSupportMethod(method);
	}

	/**
	 * 登录
	 */
	public void login() {
		if (userPlugin == null) {
			return;
		}
		userPlugin.login();
	}

	/**
	 * 登陆 - 自定义参数
	 * 
	 * @param params
	 *            自定义参数
	 */
	public void login(String params) {
		// The string is passed to loginCustom rather than login, and that is the only difference
		// from the no-argument overload.
		if (userPlugin == null) {
			return;
		}
		userPlugin.loginCustom(params);
	}

	/**
	 * 注销
	 */
	public void logout() {
		if (userPlugin == null) {
			return;
		}
		userPlugin.logout();
	}

	/**
	 * 上传礼包码
	 * 
	 * @param code
	 */
	public void postGiftCode(String code) {
		if (userPlugin == null) {
			return;
		}
		userPlugin.postGiftCode(code);
	}

	/**
	 * 渠道上报
	 * 
	 * @param reportBean
	 */
	public void reportAgent(GrAgentReportBean reportBean) {
		if (userPlugin == null) {
			return;
		}

		userPlugin.reportAgent(reportBean);
	}

	/**
	 * 用户中心
	 */
	public void showAccountCenter() {
		if (userPlugin == null) {
			return;
		}
		userPlugin.showAccountCenter();
	}

	/**
	 * 上传角色信息
	 * 
	 * @param gruserExtraData
	 * 
	 */
	public void submitExtraData(GrUserExtraData gruserExtraData) {
		if (userPlugin == null) {
			return;
		}
		userPlugin.submitExtraData(gruserExtraData);
	}

	/**
	 * 切换账号
	 */
	public void switchLogin() {
		if (userPlugin == null) {
			return;
		}
		userPlugin.switchLogin();
	}
}

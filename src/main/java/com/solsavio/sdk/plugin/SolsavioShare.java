/*
 * Forwards share requests and support queries to a plugin that init loads through GrPluginFactory.
 * The private isPluginInited guard logs an error and stops each call while the plugin is null, so
 * sharing before init, or after a load that returned null, does nothing.
 */
package com.solsavio.sdk.plugin;

import com.solsavio.sdk.bean.GrShareBean;
import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRShare;
import com.solsavio.sdk.utils.LogUtil;

public class SolsavioShare {

	/* 唯一实例 */
	private static SolsavioShare instance;

	/* 分享插件 */
	private GRShare sharePlugin;

	private SolsavioShare() {
	}

	public static SolsavioShare getInstance() {
		if (instance == null) {
			instance = new SolsavioShare();
		}

		return instance;
	}

	/**
	 * 检测插件是否初始化
	 * @return 是否初始化
	 */
	private boolean isPluginInited(){
		if (sharePlugin == null) {
			LogUtil.e("The share plugin is not inited or inited failed.");
			return false;
		}

		return true;
	}

	/**
	 * 初始化分享
	 */
	public void init(){
		// Calling init again replaces the plugin with whatever the factory returns, including
		// null.
		sharePlugin = (GRShare) GrPluginFactory.getInstance().initPlugin(4);
	}

	/**
	 * 方法是否支持
	 * @param method
	 * @return 是否支持
	 */
	public boolean isSupport(String method){
		if (isPluginInited()) {
			return sharePlugin.isSupportMethod(method);
		}
		return false;
	}

	/**
	 * 分享
	 * @param shareBean 分享实体类对象
	 */
	public void share(GrShareBean shareBean){
		if (isPluginInited()) {
			sharePlugin.share(shareBean);
		}
	}
}

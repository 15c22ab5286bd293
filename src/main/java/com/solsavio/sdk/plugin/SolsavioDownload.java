/*
 * Wraps a download plugin obtained by init and forwards download requests and method-support
 * queries to it. Both public methods go through isPluginInited, which logs an error and blocks the
 * call while the plugin is null. A download before init is dropped, and isSupport answers false.
 */
package com.solsavio.sdk.plugin;

import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRDownload;
import com.solsavio.sdk.utils.LogUtil;

public class SolsavioDownload {
	/* 唯一实例对象 */
	private static SolsavioDownload instance;

	/* 插件实例 */
	private GRDownload downloadPlugin;

	private SolsavioDownload() {

	}

	public static SolsavioDownload getInstance(){
		if (instance == null) {
			instance = new SolsavioDownload();
		}
		return instance;
	}

	/**
	 * 检测插件是否初始化
	 * @return 是否初始化
	 */
	private boolean isPluginInited(){
		// Logs on every blocked call, so repeated calls before init log repeatedly.
		if (downloadPlugin == null) {
			LogUtil.e("The download plugin is not inited or inited failed.");
			return false;
		}

		return true;
	}

	/**
	 * 下载
	 * @param url 下载地址
	 * @param isWifiShow
	 * @param isForceUpgrade
	 */
	public void download(String url, boolean isWifiShow, boolean isForceUpgrade){
		if (isPluginInited()) {
			downloadPlugin.download(url, isWifiShow, isForceUpgrade);
		}
	}

	/**
	 * 初始化
	 */
	public void init(){
		downloadPlugin = (GRDownload) GrPluginFactory.getInstance().initPlugin(6);
	}

	/**
	 * 方法是否支持
	 * @param method
	 * @return 是否支持
	 */
	public boolean isSupport(String method){
		if (isPluginInited()) {
			return downloadPlugin.isSupportMethod(method);
		}
		return false;
	}
}

/*
 * Wraps a webview plugin loaded without an activity and answers X5 queries through it. The getters
 * return null or false while the plugin is absent. isSuportX5 instead reports through its
 * listener, calling onInitFail at once when there is no plugin.
 */
package com.solsavio.sdk.plugin;

import android.app.Activity;

import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.interfaces.IWebView;
import com.solsavio.sdk.pluginInterface.GRWebView;
import com.solsavio.sdk.pluginInterface.GRX5InitListener;

/**
 * @description  WEBVIEW 内核转换
 * 
 */
public class SolsavioWebView {
	/* 唯一实例对象 */
	private static SolsavioWebView instance;

	/* 插件对象 */
	private GRWebView webviewPlugin;

	private SolsavioWebView() {

	}

	
	public static SolsavioWebView getInstance() {
		if (instance == null) {
			instance = new SolsavioWebView();
		}

		return instance;
	}
	
	/**
	 * 获取X5 对象
	 * @return X5 WebView对象，插件未初始化时为null
	 */
	public IWebView getX5WebView(){
		if ( webviewPlugin == null ) {
			return null;
		}
		return webviewPlugin.getX5WebView();
	}
	
	/**
	 * 初始化
	 */
	public void init(){
		webviewPlugin = (GRWebView) GrPluginFactory.getInstance().initPluginWithoutActivity(7);
	}

	/**
	 * Returns false both before init and when the loaded plugin reports that it is not ready.
	 */
	public boolean isInited() {
		if ( webviewPlugin == null ) {
			return false;
		}

		return webviewPlugin.isInited();
	}
	
	/**
	 * 判断是否支持X5 内核
	 * @param initListener
	 * @param context
	 */
	public void isSuportX5(GRX5InitListener initListener, Activity context ){
		// initListener must be non-null, because it is called here without any check.
		if (webviewPlugin == null) {
			initListener.onInitFail();
			return ;
		}
		webviewPlugin.isSuportX5(initListener, context);
	}

	/**
	 * 方法是否支持
	 * @param method
	 * @return 是否支持
	 */
	public boolean isSupport(String method){
		if (webviewPlugin == null) {
			return false;
		}
		return webviewPlugin.isSupportMethod(method);
	}

}

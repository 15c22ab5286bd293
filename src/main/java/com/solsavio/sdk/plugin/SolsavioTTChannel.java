/*
 * Exposes channel name, version and support queries from a plugin that init loads without an
 * activity. getInstance uses double-checked locking on a volatile field so that concurrent first
 * calls create one instance. Before init, the string getters return null and the boolean queries
 * return false.
 */
package com.solsavio.sdk.plugin;

import android.app.Activity;

import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRTTChannel;

/**
 * @description 渠道信息插件。
 * 
 */
public class SolsavioTTChannel {
	private static volatile SolsavioTTChannel instance;
	
	/**
	 * 插件对象
	 */
	private GRTTChannel channelPlugin;
	
	/**
	 * 上下文对象
	 */
	private volatile Activity context;
	
	private SolsavioTTChannel(){}
	
	public static SolsavioTTChannel getInstance() {
		// The outer check skips locking once the instance exists; the inner check stops a thread
		// that waited on the lock from building a second instance.
		if (instance == null) {
			synchronized (SolsavioTTChannel.class) {
				if (instance == null) {
					instance = new SolsavioTTChannel();
				}
			}
		}
		
		return instance;
	}
	/**
	 * Null here means no plugin is loaded, so callers must handle it.
	 */
	public String getChannel(){
		if (channelPlugin == null) {
			return null;
		}
		return channelPlugin.getChannel();
	}
	/**
	 * @return 上下文对象
	 */
	public Activity getContext() {
		return this.context;
	}
	public String getVersion(){
		if (channelPlugin == null) {
			return null;
		}
		return channelPlugin.getVersion();
	}
	/**
	 * 初始化
	 */
	public void init() {
		this.channelPlugin = (GRTTChannel) GrPluginFactory.getInstance().initPluginWithoutActivity(12);
	}
	
	/**
	 * @param methodSign 调用方法的标识
	 * @return 插件是否支持该调用标识
	 */
	public boolean isSupport(String methodSign) {
		if (channelPlugin == null) {
			return false;
		}
		
		return channelPlugin.isSupportMethod(methodSign);
	}
	

	/**
	 * @return 渠道支持本插件。
	 *         <ul>
	 *         <li>true：插件支持。</li>
	 *         <li>false：插件不支持。</li>
	 *         </ul>
	 */
	public boolean isSupported() {
		if (channelPlugin == null) {
			return false;
		}
		
		return channelPlugin.isSupported();
	}

}

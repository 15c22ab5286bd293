/*
 * Single holder for the analytics plugin. init asks GrPluginFactory for plugin type 5 and keeps
 * it; no other member here calls into the plugin.
 */
package com.solsavio.sdk.plugin;

import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRAnalytics;

/**
 * @description 统计插件，加载后由插件自行采集
 * 
 */
public class SolsavioAnalytics {

	/* 唯一实例对象 */
	private static SolsavioAnalytics instance;

	/* 统计插件 */
	private GRAnalytics analyticsPlugin;

	private SolsavioAnalytics() {

	}

	public static SolsavioAnalytics getInstance() {
		if (instance == null) {
			instance = new SolsavioAnalytics();
		}

		return instance;
	}

	/**
	 * 初始化
	 */
	public void init() {
		// GRAnalytics declares no methods, so once loaded the plugin does its own collecting.
		analyticsPlugin = (GRAnalytics) GrPluginFactory.getInstance().initPlugin(5);
	}
}

/*
 * Keeps one plugin, loaded without an activity by init, and answers readiness and capability
 * queries from it. Each query returns false while the plugin is null, so false from isInited can
 * mean either not loaded or loaded but not yet ready.
 */
package com.solsavio.sdk.plugin;

import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRMSAID;

public class SolsavioMSAID {

	private static SolsavioMSAID instance;

	private GRMSAID MSAIDPlugin;

	private SolsavioMSAID() {

	}

	public static SolsavioMSAID getInstance() {
		if (null == instance) {
			instance = new SolsavioMSAID();
		}
		return instance;
	}

	/**
	 * 初始化OAID插件
	 */
	public void init() {
		MSAIDPlugin = (GRMSAID) GrPluginFactory.getInstance().initPluginWithoutActivity(8);
	}

	/**
	 * @return 插件是否已完成初始化，插件未加载时为false。
	 */
	public boolean isInited() {
		if (MSAIDPlugin == null) {
			return false;
		}
		// Delegates, so a loaded plugin may still report false here.
		return MSAIDPlugin.isInited();
	}

	/**
	 * @param method
	 *            接口标识。
	 * @return 插件是否支持该接口标识。
	 */
	public boolean isSupport(String method) {
		if (MSAIDPlugin == null) {
			return false;
		}
		return MSAIDPlugin.isSupportMethod(method);
	}

	/**
	 * @return 是否支持本功能，插件未加载时为false。
	 */
	public boolean isSupported() {
		if (MSAIDPlugin == null) {
			return false;
		}
		return MSAIDPlugin.isSupported();
	}
}

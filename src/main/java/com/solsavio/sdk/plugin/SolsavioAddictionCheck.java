/*
 * Forwards anti-addiction calls from one shared instance to a plugin object that init obtains from
 * GrPluginFactory. Until init has run, or when the factory hands back null, each forwarding method
 * returns without acting and start reports false. Callers must therefore call init before the
 * other methods take effect.
 */
package com.solsavio.sdk.plugin;

import android.app.Activity;

import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRAddictionCheck;

/**
 * @description 防沉迷插件
 * 
 */
public class SolsavioAddictionCheck {

	private static SolsavioAddictionCheck instance;

	private GRAddictionCheck addictionCheckPlugin;

	private SolsavioAddictionCheck() {

	}

	/**
	 * Creates the instance lazily on the first call and returns that same object on every later
	 * call.
	 */
	public static SolsavioAddictionCheck getInstance() {
		if (null == instance) {
			instance = new SolsavioAddictionCheck();
		}
		return instance;
	}

	public void addictionShow(Activity activity, int type) {
		if (addictionCheckPlugin == null) {
			return;
		}
		addictionCheckPlugin.addictionShow(activity, type);
	}

	public void ageWarnTipsDismiss(Activity activity) {
		if (addictionCheckPlugin == null) {
			return;
		}
		addictionCheckPlugin.ageWarnTipsDismiss(activity);

	}

	public void ageWarnTipsShow(Activity activity) {
		if (addictionCheckPlugin == null) {
			return;
		}
		addictionCheckPlugin.ageWarnTipsShow(activity);

	}

	/**
	 * 初始化
	 */
	public void init() {
		// A second init replaces the plugin with whatever the factory returns, and a null result
		// leaves the wrapper inert.
		addictionCheckPlugin = (GRAddictionCheck) GrPluginFactory.getInstance()
				.initPlugin(9);
	}

	public void pause() {
		if (addictionCheckPlugin == null) {
			return;
		}
		addictionCheckPlugin.pause();
	}

	/**
	 * @param activity
	 * @param type
	 * @return 插件未初始化时为false
	 */
	public boolean start(Activity activity, int type) {
		if (addictionCheckPlugin == null) {
			return false;
		}
		return addictionCheckPlugin.start(activity, type);
	}

}

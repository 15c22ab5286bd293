/*
 * Holds one crash-reporting plugin loaded through GrPluginFactory without an activity, and
 * forwards user, device and report setup calls to it. Each method returns silently while the
 * plugin is null, so init must come first.
 */
package com.solsavio.sdk.plugin;

import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRCrash;

/**
 * @description  异常上报插件
 *
 */
public class SolsavioCrash {
	/* 唯一实例对象 */
	private static SolsavioCrash instance;

	/* 插件对象 */
	private GRCrash crashPlugin;

	private SolsavioCrash() {

	}

	public static SolsavioCrash getInstance(){
		if (instance == null) {
			instance = new SolsavioCrash();
		}

		return instance;
	}

	/**
	 * 初始化
	 */
	public void init(){
		// A null result leaves crashPlugin null, and every later call stays a no-op until init is
		// called again and gets a plugin.
		crashPlugin = (GRCrash) GrPluginFactory.getInstance().initPluginWithoutActivity(13);
	}

	public void initCrashReport(){
		if (crashPlugin == null) {
			return;
		}
		crashPlugin.initCrashReport();
	}

	public void login(String userId){
		if (crashPlugin == null) {
			return;
		}

		crashPlugin.login(userId);
	}

	public void logout() {
		if ( crashPlugin == null ) {
			return;
		}

		crashPlugin.logout();
	}

	public void setDeviceID(String deviceId){
		if (crashPlugin == null) {
			return;
		}
		crashPlugin.setDeviceID(deviceId);
	}

	public void setOaid( String oaid) {
		if (crashPlugin == null) {
			return;
		}
		crashPlugin.setOaid(oaid);
	}
}

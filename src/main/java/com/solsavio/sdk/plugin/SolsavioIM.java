package com.solsavio.sdk.plugin;

import android.app.Activity;

import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRIM;

/**
 * @description 即时聊天（IM）插件。
 * 
 */
public class SolsavioIM {
	/** 唯一实例对象 */
	private static volatile SolsavioIM instance;

	/** IM插件对象 */
	private GRIM IMPlugin;

	/** SDK接入时的上下文 */
	private volatile Activity context;

	/** 私有构造，禁止实例化 */
	private SolsavioIM() {
	}

	/**
	 * 单例对象取值方法
	 * 
	 * @return 即时聊天类操作单例对象
	 */
	public static SolsavioIM getInstance() {
		// Double-checked locking. It relies on instance being volatile so another thread never
		// sees a partly built object.
		if (instance == null) {
			synchronized (SolsavioIM.class) {
				if (instance == null) {
					instance = new SolsavioIM();
				}
			}
		}
		return instance;
	}

	/**
	 * @return 上下文对象
	 */
	public Activity getContext() {
		// This is null until init has run.
		return context;
	}

	/**
	 * 即时聊天类初始化方法。
	 * 
	 * @param context
	 *            SDK初始化时提供的上下文
	 */
	public void init(Activity context) {
		// The Activity is kept even if loading the plugin fails, so getContext can return a value
		// while the IM calls do nothing.
		this.context = context;
		IMPlugin = (GRIM) GrPluginFactory.getInstance().initPluginWithoutActivity(10);
	}

	/**
	 * @param method 调用的接口标识
	 * @return 插件是否支持参数中的调用标识
	 */
	public boolean isSupport(String method) {
		// isSupport asks about one method, and isSupported below asks about the feature as a
		// whole. Both are false when there is no plugin.
		if (IMPlugin == null) {
			return false;
		}
		return IMPlugin.isSupportMethod(method);
	}

	/**
	 * @return 是否支持即时通讯类功能，插件未初始化时为false。
	 */
	public boolean isSupported() {
		if (IMPlugin == null) {
			return false;
		}
		return IMPlugin.isSupported();
	}

	/**
	 * 将登录事件发布到聊天SDK。
	 * 
	 * @param roleID
	 *            用户role ID的字符串。
	 * @param roleName
	 *            用户role name的字符串。
	 * @param enter_server
	 *            用户登录到的服id
	 */
	public void publishLogin(String roleID, String roleName, int enter_server) {
		// Events published before init, or after a failed load, are dropped with no queuing or
		// logging.
		if (IMPlugin == null) {
			return;
		}
		IMPlugin.publishLogin(roleID, roleName, enter_server);
	}

	/**
	 * @param type
	 *            信息的类型
	 * @param content
	 *            信息的内容
	 * @param time
	 *            发生的时间
	 */
	public void publishMessage(String type, String content, int time) {
		if (IMPlugin == null) {
			return;
		}
		IMPlugin.publishMessage(type, content, time);
	}

	/**
	 * @param orderId
	 *            订单号。
	 * @param currencyName
	 *            用户本次消费的货币类型名称。
	 * @param price
	 *            用户本次消费的货币数量。
	 */
	public void publishPayFinish(String orderId, String currencyName, int price) {
		if (IMPlugin == null) {
			return;
		}
		IMPlugin.publishPayFinish(orderId, currencyName, price);
	}

	/**
	 * 将注册事件发布到聊天SDK。
	 * 
	 * @param roleID
	 *            用户role ID的字符串。
	 * @param roleName
	 *            用户role name的字符串。
	 * @param duty
	 * @param time
	 *            发生的时间
	 */
	public void publishRegister(String roleID, String roleName, String duty,
			int time) {
		if (IMPlugin == null) {
			return;
		}
		IMPlugin.publishRegister(roleID, roleName, duty, time);
	}

	/**
	 * 启动IM。
	 */
	public void start() {
		if (IMPlugin == null) {
			return;
		}
		IMPlugin.start();
	}

	/**
	 * 结束IM会话。
	 */
	public void stop() {
		if (IMPlugin == null) {
			return;
		}
		IMPlugin.stop();
	}

}

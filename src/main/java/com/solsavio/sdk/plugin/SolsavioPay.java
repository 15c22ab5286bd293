/*
 * Single holder for the pay plugin. init loads plugin type 2 through GrPluginFactory, and pay
 * forwards the parameters to it, so init must run before pay.
 */
package com.solsavio.sdk.plugin;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRPay;
import com.solsavio.sdk.utils.LogUtil;

/**
 * @description 支付插件
 * 
 */
public class SolsavioPay {

	/* 唯一实例对象 */
	private static SolsavioPay instance;

	/* 支付插件 */
	private GRPay payPlugin;

	private SolsavioPay() {

	}

	public static SolsavioPay getInstance() {
		if (instance == null) {
			instance = new SolsavioPay();
		}

		return instance;
	}

	/**
	 * 初始化
	 */
	public void init() {
		payPlugin = (GRPay) GrPluginFactory.getInstance().initPlugin(2);
	}

	/**
	 * 支付
	 * 
	 * @param params
	 */
	public void pay(GrPayParams params) {
		// If init was never called, or the factory returned null, the payment is logged and
		// dropped without any callback.
		if (payPlugin == null) {
			LogUtil.e("The pay plugin is not inited or inited failed.");
			return;
		}
		payPlugin.pay(params);
	}
}

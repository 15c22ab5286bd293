/*
 * A single-method listener that receives a result code with its message.
 */
package com.yx.gather;

/**
 * SDK事件监听（初始化、注销、支付、退出等结果码）
 */
public interface SDKListener {

    void onResult(int code, String msg);
}

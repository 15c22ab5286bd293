package com.yx.gamesdk.pay;

/**
 * PayPlun.getWxPayType 的结果回调
 */
public interface BaseCallback {
}

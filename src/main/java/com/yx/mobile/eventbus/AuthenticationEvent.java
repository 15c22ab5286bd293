package com.yx.mobile.eventbus;

/**
 * 实名认证完成事件
 */
public class AuthenticationEvent {
}

package com.yx.mobile.eventbus;

/**
 * 账号升级完成事件
 */
public class AccountUpgradeEvent {
}

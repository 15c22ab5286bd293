/*
 * platform is a string, so compare it with "1" or "0" as text.
 */
package com.yx.gamesdk.net.model;

/**
 * 登录/支付平台：1 易翔，0 第三方
 */
public class WxPlatform extends BaseData {
    private String platform;

    public String getPlatform() {
        return platform;
    }
}

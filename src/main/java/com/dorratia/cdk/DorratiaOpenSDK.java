/*
 * Lazily creates one Channel and returns it as the AbstractSDK for every caller. The method is
 * synchronized, so concurrent first calls share one instance.
 */
package com.dorratia.cdk;

import com.dorratia.Channel;

/**
 * 游戏调用的入口: 渠道实现(Channel)的唯一实例
 */
public class DorratiaOpenSDK {
    private static AbstractSDK instance;

    public static synchronized AbstractSDK getInstance() {
        if (instance == null) {
            instance = new Channel();
        }
        return instance;
    }
}

/*
 * Domain settings read through exactly the same key lookups as GrSDKParams, adding nothing.
 */
package com.solsavio.sdk.bean;

import java.util.Map;

/**
 * 域名配置（assets/gr_domain_config.properties），读法同 SDK 参数
 */
public class GrSDKDomain extends GrSDKParams {
    public GrSDKDomain(Map<String, String> domains) {
        super(domains);
    }
}

/*
 * Reads two promotion identifiers from the app's manifest meta-data as strings, so numeric values
 * arrive as their decimal text.
 */
package com.belnemex.mobile.base;

import android.content.Context;

import com.belnemex.game.sdk.utils.ZTHttpUtils;

public class CommonFunctionUtils {

    /**
     * 推广渠道号（manifest meta-data BELNEMEX_AGENT_ID），没有配置时为 null。
     */
    public static String getAgentId(Context context) {
        return ZTHttpUtils.getStringFromMateData(context, "BELNEMEX_AGENT_ID");
    }

    /**
     * 推广站点号（manifest meta-data BELNEMEX_SITE_ID），没有配置时为 null。
     */
    public static String getSiteId(Context context) {
        return ZTHttpUtils.getStringFromMateData(context, "BELNEMEX_SITE_ID");
    }
}

/*
 * Reports game activation. activate posts the package name and a signature to the activation URL
 * and, on success, writes a per-app flag into a private preferences file; failures are only
 * logged. isNeorkConnected forwards to CommonUtils.
 */
package com.yx.gamesdk.statistics.util;

import android.content.Context;
import android.util.Log;

import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.net.service.BaseService;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.net.utilss.MD5;
import com.yx.gamesdk.utils.Constants;

/**
 * 统计：游戏激活上报
 */
public class Util {

    public static boolean isNeorkConnected(Context context) {
        return CommonUtils.isNetWorkAvailable(context);
    }

    /**
     * 上报激活（ACTIVATE_URL），成功后在 activate_xml 中记 yxflag+appId = yes，不再上报
     */
    public static void activate(final Context context) {
        SDKHttpUtils.getInstance().post().url(BaseService.ACTIVATE_URL)
                .addParams("package", context.getPackageName())
                .addParams("sign", MD5.getMD5String(BaseInfo.gAppId + System.currentTimeMillis() / 1000 + ""))
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData baseData) {
                        // apply writes asynchronously; the key is FLAG followed by the app id, so
                        // each app id has its own flag.
                        context.getSharedPreferences(Constants.ACTIVATE_XML, Context.MODE_PRIVATE).edit()
                                .putString(Constants.FLAG + BaseInfo.gAppId, Constants.YES).apply();
                    }

                    @Override
                    protected void onError(int errorCode, String msg) {
                        Log.e("yx", "activate fail : " + errorCode + " " + msg);
                    }
                });
    }
}

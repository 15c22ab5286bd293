/*
 * A lazily created singleton that starts game activation. If the activate_xml preferences do not
 * hold "yes" under FLAG plus BaseInfo.gAppId, and the network is connected, Util.activate runs on
 * a new background thread. An app id that has never been seen defaults to "no".
 */
package com.yx.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.Util;

public class YXManage {
    private static YXManage mActivate;
    private YXManage(){
    }
    public static YXManage getInstance(){
        if (mActivate==null){
            mActivate = new YXManage();
        }
        return mActivate;
    }

    /**
     *激活游戏
     */
    public void activateGame(final Context context){

        SharedPreferences pActivate = context.getSharedPreferences(Constants.ACTIVATE_XML, Context.MODE_PRIVATE);
        String flag = pActivate.getString(Constants.FLAG+ BaseInfo.gAppId,Constants.NO);

        if (!Constants.YES.equals(flag)&&Util.isNeorkConnected(context)){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Util.activate(context);
                }
            }).start();
        }

    }
}

/*
 * Keeps one shared Toast, so each call swaps the text on the toast already on screen instead of
 * queueing another; a null message falls back to BaseInfo.gChannelId.
 */
package com.yx.gamesdk.statistics.util;

import android.content.Context;
import android.widget.Toast;

import com.yx.gamesdk.net.status.BaseInfo;

/**
 * 这里是对Toast显示进行封装，使其能够连续显示吐司提示
 *
 */
public class ToastUtils {
    private static Toast toast;


    public static void toastShow(Context context, String msg) {

        if (msg == null) {
            msg = BaseInfo.gChannelId;
        }
        if(toast == null) {

            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);

        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}

/*
 * Reuses one Toast so quick successive messages replace its text instead of queuing up.
 */
package com.solsavio.sdk.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司提示，复用同一个Toast以便连续显示
 */
public class ToastUtils {
    private static Toast toast;

    public static void toastShow(Context context, String msg) {
        if (toast == null) {
            // The application context keeps the first caller's activity out of this static field.
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void toastShow(Context context, int resId) {
        toastShow(context, context.getString(resId));
    }
}

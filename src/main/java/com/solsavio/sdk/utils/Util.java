/*
 * Device and UI helpers: a saved device id, the phone model, ANDROID_ID, integer meta-data,
 * keyboard control and immersive dialog flags.
 */
package com.solsavio.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.UUID;

/**
 * 设备与界面工具
 */
public class Util {

    /**
     * 保存机型，随请求上报
     */
    public static void setGrPhoneModel(Activity activity) {
        // Stored as manufacturer, a space, then model.
        SPUtil.share(activity, "solsavio_phone_model", Build.MANUFACTURER + " " + Build.MODEL);
    }

    /**
     * 设备标识：首次生成后保存
     */
    public static String getDeviceParams(Context context) {
        // The first call gets "" from SPUtil, so it generates a random UUID and saves it; later
        // calls return the saved value.
        String uuid = SPUtil.getString(context, "solsavio_uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SPUtil.share(context, "solsavio_uuid", uuid);
        }
        return uuid;
    }

    /**
     * 无 MSA 服务时以 ANDROID_ID 作为 OAID
     */
    public static String getMSADeviceParams(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 0 when the meta-data is absent.
     */
    public static int getIntFromMateData(Context context, String key) {
        Object value = AppUtils.getMetaData(context).get(key);
        // The value must parse as an integer, or parseInt throws; a meta-data value 1024 returns
        // 1024.
        return value == null ? 0 : Integer.parseInt(value.toString());
    }

    public static boolean checkInputMethodVisible(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive reports whether editText is the input method's current target, which is not the
        // same as the keyboard being shown.
        return imm.isActive(editText);
    }

    public static void hideSoftInputForDialogFragment(EditText editText, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 弹窗沉浸式：隐藏状态栏与导航栏，保持游戏全屏
     */
    public static void applyDialogCompat(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            // With STICKY, a swipe shows the bars briefly and they hide again by themselves.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}

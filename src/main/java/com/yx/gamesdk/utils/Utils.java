/*
 * Helpers around resources and the shared preferences file. addRInfo resolves resource ids by name
 * through ResourceHelper, and the screen getters read the current display metrics. The string and
 * list helpers delegate to SPUtils, with lists stored as JSON text.
 */
package com.yx.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gather.utils.ResourceHelper;
import com.yx.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 按名称取资源id、屏幕尺寸，以及存于 SPUtils 同一文件中的字符串和 JSON 列表
 */
public class Utils {

    /**
     * 资源id（getIdentifier），找不到时为0
     */
    public static int addRInfo(String type, String name) {
        return addRInfo(BaseInfo.gApplicaitonContext, type, name);
    }

    public static int addRInfo(Context context, String type, String name) {
        // Builds a name such as R.layout.yx_login_phone from type and name before the lookup.
        return ResourceHelper.getIdentifier(context, "R." + type + "." + name);
    }

    /**
     * Pixels for the current configuration, so width and height swap when the screen rotates.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void setSharePreferences(Context context, String key, String value) {
        SPUtils.put(context, key, value);
    }

    /**
     * 未保存时为""
     */
    public static String getStringKeyForValue(Context context, String key) {
        // A key holding a non-string value throws ClassCastException here instead of returning the
        // empty default.
        return (String) SPUtils.get(context, key, "");
    }

    /**
     * 列表以 JSON 数组保存
     */
    public static <T> void putList(Context context, String key, List<T> list) {
        SPUtils.put(context, key, JsonUtils.toJson(list));
    }

    /**
     * 未保存时为空列表（可修改）
     */
    public static <T> List<T> getList(Context context, String key, Class<T> clazz) {
        String json = (String) SPUtils.get(context, key, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // getParameterized builds the type ArrayList<clazz> at runtime, so elements decode as
        // clazz instead of a generic structure.
        return (List<T>) JsonUtils.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
    }
}

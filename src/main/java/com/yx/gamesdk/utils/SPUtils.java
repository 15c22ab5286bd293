package com.yx.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * SharedPreferences（文件 yx_sp）：按默认值的类型存取
 */
public class SPUtils {

    private static final String FILE_NAME = "yx_sp";

    /**
     * Every accessor reopens the same private file, so all reads and writes share it.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 支持 String、Integer、Boolean、Float、Long，其他类型按 toString 存
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Strings and any other type land here: String.valueOf turns null into the text null,
            // and a Double 3.5 is stored as the string 3.5.
            editor.putString(key, String.valueOf(value));
        }
        // apply makes the value visible to later reads in this process at once and writes it to
        // disk in the background.
        editor.apply();
    }

    /**
     * 返回与 defaultValue 同类型的值
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A String or null default ends here. Reading a key stored with a different type, e.g. an
        // int read with a Boolean default, throws ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }

    /**
     * Lists go through Utils as a JSON string in this same file, so getList reads back what
     * putList wrote.
     */
    public static void putList(Context context, String key, List<String> list) {
        Utils.putList(context, key, list);
    }

    public static List<String> getList(Context context, String key) {
        return Utils.getList(context, key, String.class);
    }
}

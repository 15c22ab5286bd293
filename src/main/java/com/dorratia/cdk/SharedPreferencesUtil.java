/*
 * Static helpers over the private SharedPreferences file "date". set stores a key with itself as
 * the value and commits synchronously; get returns the stored string, or null when the key was
 * never set.
 */
package com.dorratia.cdk;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    public static String get(String key, Context context) {
        return share(context).getString(key, null);
    }

    public static boolean set(String key, Context context) {
        SharedPreferences.Editor editor = share(context).edit();
        editor.putString(key, key);
        return editor.commit();
    }

    public static SharedPreferences share(Context context) {
        return context.getSharedPreferences("date", Context.MODE_PRIVATE);
    }
}

// Stand-in for the device check library: reports whether the device is an emulator ("virtual"),
// whether it is rooted ("root") and its CPU ABIs ("cpu"), read from Build and the file system.
package com.hardy.safeverify;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class SafeManager {

    public interface CallBack {
        void onComplete(JSONObject jo);
    }

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};

    public static JSONObject env(Context context) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("virtual", String.valueOf(Build.FINGERPRINT.startsWith("generic")
                    || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                    || Build.PRODUCT.contains("sdk")));
            jo.put("root", isRooted());
            jo.put("cpu", TextUtils.join(",", Build.SUPPORTED_ABIS));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    public static void env(Context context, CallBack callBack) {
        callBack.onComplete(env(context));
    }

    private static boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Sends JSON POST requests to the backend through one shared OkHttp client and returns each parsed
 * answer on the main thread, so callers can update their fields from one thread. The base URL
 * comes from ZTSDK's config, so ZTSDK.onAppAttachBaseContext has to run before the first post. It
 * also reads values from the app's manifest meta-data.
 */
package com.belnemex.game.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belnemex.game.sdk.ZTSDK;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ZT 后端请求与 manifest meta-data 读取。
 */
public class ZTHttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main Looper. deliver posts every callback here, which is why callers' field
     * writes all happen on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 请求结果回调，在主线程执行；网络错误或应答不是 JSON 时 answer 为 null。
     */
    public interface HttpCallBack {
        void onResult(JSONObject answer);
    }

    /**
     * POST 一个 JSON 到 ZT 后端（域名取自 ZT 配置的 ZT_DOMAIN），path 如 "/user/verify"。
     */
    public static void post(String path, String json, final HttpCallBack callBack) {
        // The domain and path are joined by plain concatenation, so any slash between them comes
        // only from path.
        String url = ZTSDK.getInstance().getSDKParams().getString("ZT_DOMAIN") + path;
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        // enqueue runs the call on OkHttp's worker threads and returns at once.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("belnemex", "request fail: " + e);
                // A network failure reaches the caller as a null answer, the same as a body that
                // is not JSON.
                deliver(callBack, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject answer = null;
                try {
                    // The body is parsed whatever the HTTP status, so a 4xx or 5xx reply with a
                    // JSON body is delivered like any other. Callers decide by its suc field.
                    answer = new JSONObject(response.body().string());
                } catch (JSONException e) {
                    Log.e("belnemex", "bad answer: " + response);
                }
                deliver(callBack, answer);
            }
        });
    }

    private static void deliver(final HttpCallBack callBack, final JSONObject answer) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onResult(answer);
            }
        });
    }

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data.
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 没有该 meta-data 时返回 0。
     */
    public static int getIntFromMateData(Context context, String key) {
        Bundle metaData = getMetaData(context);
        // Bundle.getInt also returns 0 when the key holds a non-int value, so 0 can't be told
        // apart from an absent key.
        return metaData == null ? 0 : metaData.getInt(key);
    }

    /**
     * 没有该 meta-data 时返回 null；数字值按其文字返回。
     */
    public static String getStringFromMateData(Context context, String key) {
        Bundle metaData = getMetaData(context);
        // get is used instead of getString because getString returns null for a non-String value;
        // with get, a value like 1234 comes back as the text "1234".
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }
}

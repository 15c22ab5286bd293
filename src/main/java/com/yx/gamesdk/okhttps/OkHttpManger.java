/*
 * Sends HTTP requests asynchronously through one shared OkHttpClient. getInstance lazily creates
 * the single manager. Its constructor builds the client with 10-second timeouts, a pool of up to
 * 10 idle connections kept for 10 seconds, and a fixed header set whose User-Agent ends in ";
 * YXGame". postAsynBackString then builds a form-encoded request with those headers, enqueues it,
 * and hands the outcome to the caller's Callback.
 */
package com.yx.gamesdk.okhttps;

import android.os.Build;
import android.webkit.WebSettings;

import com.commom.othernet.okhttp3.Callback;
import com.commom.othernet.okhttp3.ConnectionPool;
import com.commom.othernet.okhttp3.Headers;
import com.commom.othernet.okhttp3.MediaType;
import com.commom.othernet.okhttp3.OkHttpClient;
import com.commom.othernet.okhttp3.Request;
import com.commom.othernet.okhttp3.RequestBody;
import com.yx.gamesdk.net.status.BaseInfo;

import java.util.concurrent.TimeUnit;

public class OkHttpManger {

    /**
     * Declared volatile to pair with the double-checked lock in getInstance, so a thread never
     * sees a half-built instance.
     */
    private static volatile OkHttpManger instance;
    /**
     * Static and reassigned by every constructor call, so calling the public constructor directly
     * also replaces the client the singleton uses.
     */
    private static OkHttpClient okHttpClient;
    public  static int PostMethod = 1;//PostMethod
    public  static int GetMethod = 2 ;//GetMethod
    private RequestBody requestBody ;
    private String url = "";
    //字符集
    private String encode = "utf8";
    //POST | GET
    private String method = "POST";
    //读取超时(毫秒)
    private int readTimeout = 10000;
    //请求超时(毫秒)
    private int connectTimeout = 10000;
    //提交超时(毫秒)
    private int writeTimeout = 10000;

    private Headers.Builder headers;



    public OkHttpManger() {
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .connectTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(10, 10L, TimeUnit.SECONDS))
                //允许重定向
                .followRedirects(true);
        // Timeouts are read from the fields only here, so changing those fields later has no
        // effect on this client.
        okHttpClient = okBuilder.build();

        // The builder is kept and turned into a Headers object on each request, so every request
        // carries these headers.
        headers = new Headers.Builder().add("Accept-Charset", encode)
                .add("Accept-Encoding", encode).add("Accept", encode)
                .add("Content-Type", encode).add("Cache-Control", "no-cache")
                .add("Pragma", "no-cache");

//      然后设置user_agent
        if (Build.VERSION.SDK_INT >= 17) {
            headers.add("User-Agent", WebSettings
                    .getDefaultUserAgent(BaseInfo.gApplicaitonContext) + "; YXGame");
        } else {
            headers.add("User-Agent", "Mozilla/5.0 (Linux; U; Android 2.1-update1; de-de; HTC Desire 1.19.161.5 "
                    +
                    "Build/ERE27) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17; YXGame");
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads from both constructing it.
     */
    public static OkHttpManger getInstance() {
        if (instance == null) {
            synchronized (OkHttpManger.class) {
                if (instance == null) {
                    instance = new OkHttpManger();
                }
            }
        }
        return instance;
    }

    /**
     * Any methodType other than PostMethod (1) is sent as GET. The method is stored on the shared
     * instance, so calls take turns. The result arrives only through callback, and the return value is always null.
     */
    public synchronized String postAsynBackString(String url, int methodType , String parameters , Callback callback){
        if (PostMethod == methodType) {
            this.method = "POST";
        } else {
            this.method = "GET";
        }
        Request.Builder requestBuild = new Request.Builder()
                .url(url);

        requestBuild.headers(headers.build());
        // The parameters string is sent unchanged as the form body, so callers pass an already
        // encoded string such as a=1&b=2.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), parameters);
        if (requestBody != null) {
            requestBuild.method(this.method, requestBody);
        }
        // enqueue runs the call on OkHttp's dispatcher threads, so the callback runs off the
        // caller's thread.
        okHttpClient.newCall(requestBuild.build()).enqueue(callback);
        return null;
    }
}

/*
 * Base class for a game SDK adapter. It keeps the game's identifiers, talks to three HTTP
 * endpoints through OkHttp (a payment switch, login checking and order creation), and reports each
 * outcome through the static dorratiaCallback. The usual order is onApplication first, which
 * stores gameId, zoneKey, snKey, tsKey, appId and params. Subclasses then fill the empty hooks
 * (applicationImplement, login(Activity), toPay, report and the lifecycle methods) and may call
 * the protected loginSuccess to have the server check a login. After that, pay creates an order
 * and hands the server's data to toPay on the UI thread. The static isNormal flag chooses
 * production or dev hosts in all three URL builders.
 */
package com.dorratia.cdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AbstractSDK {

    protected final static String TAG = "[DorratiaOpenSDK]";

    // true selects the production endpoints, false the dev endpoints
    public static boolean isNormal = true;

    /**
     * Static, so it is shared by every instance. Each network outcome below checks it for null
     * first, so results are silently dropped while no callback is set.
     */
    protected static DorratiaCallback dorratiaCallback;

    /**
     * Hook that the seven-argument onApplication runs after all fields are stored; any exception
     * it throws is logged there and not rethrown.
     */
    protected void applicationImplement(Application application) {
    }

    protected Integer gameId;

    protected String openId;

    protected String tsKey;

    protected String zoneKey;

    protected String snKey;

    protected String snOpenId;

    protected Integer appId;

    /**
     * Raw map taken as-is from onApplication; it stays null when an overload without params was
     * used.
     */
    protected Map params;

    public Integer getGameId() {
        return gameId;
    }

    public void setGameId(Integer gameId) {
        this.gameId = gameId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getZoneKey() {
        return zoneKey;
    }

    public void setZoneKey(String zoneKey) {
        this.zoneKey = zoneKey;
    }

    public String getSnKey() {
        return snKey;
    }

    public void setSnKey(String snKey) {
        this.snKey = snKey;
    }

    public String getTsKey() {
        return tsKey;
    }

    public void setTsKey(String tsKey) {
        this.tsKey = tsKey;
    }

    public String getSnOpenId() {
        return snOpenId;
    }

    public void setSnOpenId(String snOpenId) {
        this.snOpenId = snOpenId;
    }

    public Map getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public void init(final Activity activity, final DorratiaCallback callback) {
    }

    /**
     * Posts gameId, zoneKey, snKey and system "android" to the switch URL, which also carries the
     * non-null keys as path segments. onGamePay(false) is reported only when code is 0 and
     * data.isGamePay is 1. Every other outcome reports true: a network failure, another value, bad
     * JSON or an exception while building the request. For example,
     * {"code":0,"data":{"isGamePay":1}} gives false, while {"code":0,"data":{}} gives true.
     */
    public void isGamePay() {
        try {
            JSONObject json = new JSONObject();
            json.put("gameId", gameId);
            json.put("zoneKey", zoneKey);
            json.put("snKey", snKey);
            json.put("system", "android");

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(JSON, String.valueOf(json));
            Request request = new Request.Builder()
                    .url(getIsGamePayUrl())
                    .post(body)
                    .build();

            // enqueue returns at once, and OkHttp runs these callbacks on its own background
            // thread, not the caller's thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "请求支付开关失败------>" + e.getMessage());
                    if (dorratiaCallback != null)
                        dorratiaCallback.onGamePay(true);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.i(TAG, "请求支付开关成功：" + response.toString());
                    String newData = response.body().string();
                    try {
                        JSONObject json = new JSONObject(newData);
                        // getInt("code") throws JSONException when code is missing, and that lands
                        // in the catch below, which also reports true.
                        if (json.getInt("code") == 0 && json.has("data") && json.getJSONObject("data").has("isGamePay") && json.getJSONObject("data").getInt("isGamePay") == 1) {
                            if (dorratiaCallback != null)
                                dorratiaCallback.onGamePay(false);
                        } else {
                            if (dorratiaCallback != null)
                                dorratiaCallback.onGamePay(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (dorratiaCallback != null)
                            dorratiaCallback.onGamePay(true);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (dorratiaCallback != null)
                dorratiaCallback.onGamePay(true);
        }
    }

    protected void login(Activity activity) {
    }

    /**
     * The flag is set before delegating so that URLs built from here on use the chosen
     * environment. Because it is static, it switches the environment for every instance.
     */
    public void login(final Activity activity, boolean isNormal) {
        AbstractSDK.isNormal = isNormal;
        login(activity);
    }

    /**
     * Puts gameId, zoneKey, snKey and tsKey into the caller's object (a null becomes an empty
     * one), posts it to the login URL and answers asynchronously. The result is
     * onLoginResult(-997, params) on success and onLoginResult(-999, null) on any failure.
     */
    protected void loginSuccess(JSONObject data) {
        if (data == null) data = new JSONObject();
        try {
            data.put("gameId", gameId);
            data.put("zoneKey", zoneKey);
            data.put("snKey", snKey);
            data.put("tsKey", tsKey);

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(JSON, String.valueOf(data));
            Request request = new Request.Builder()
                    .url(getLoginUrl())
                    .post(body)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "请求验证登录失败------>" + e.getMessage());
                    if (dorratiaCallback != null)
                        dorratiaCallback.onLoginResult(-999, null);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.i(TAG, "请求验证登录完成");
                    String newData = response.body().string();
                    try {
                        JSONObject json = new JSONObject(newData);
                        // Success needs both code 0 and a data object; code 0 with no data falls
                        // through to the -999 report below.
                        if (json.getInt("code") == 0) {
                            Log.i(TAG, "请求验证登录成功");
                            json.put("msg", "登录成功");
                            if (json.has("data")) {
                                if (json.getJSONObject("data").has("openId")) {
                                    // The ids go to the DorratiaOpenSDK.getInstance() object, which
                                    // later pay calls read openId and snOpenId from.
                                    DorratiaOpenSDK.getInstance().setOpenId(json.getJSONObject("data").getString("openId"));
                                }
                                if (json.getJSONObject("data").has("snOpenId")) {
                                    DorratiaOpenSDK.getInstance().setSnOpenId(json.getJSONObject("data").getString("snOpenId"));
                                }
                                if (dorratiaCallback != null) {
                                    LoginParams loginParams = new LoginParams();
                                    // getString throws JSONException when openId or snOpenId is
                                    // absent from data, which turns the result into -999 even
                                    // though an id present earlier may already be stored on the
                                    // singleton.
                                    loginParams.setOpenId(json.getJSONObject("data").getString("openId"));
                                    loginParams.setSnOpenId(json.getJSONObject("data").getString("snOpenId"));
                                    // A missing timestamp becomes 0 and a missing sign becomes an
                                    // empty string.
                                    loginParams.setTimestamp(json.getJSONObject("data").optInt("timestamp", 0));
                                    loginParams.setSign(json.getJSONObject("data").optString("sign", ""));
                                    dorratiaCallback.onLoginResult(-997, loginParams);
                                }
                                // Returning here keeps the -999 report below from following a -997
                                // report.
                                return;
                            }
                        }
                        if (dorratiaCallback != null)
                            dorratiaCallback.onLoginResult(-999, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (dorratiaCallback != null)
                            dorratiaCallback.onLoginResult(-999, null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (dorratiaCallback != null)
                dorratiaCallback.onLoginResult(-999, null);
        }
    }

    /**
     * Sends the stored keys plus openId and snOpenId (set after login) together with the PayOrder
     * fields. payOrder must not be null, because only JSONException is caught while building the
     * body. If one put fails, the request still goes out with the fields added before it.
     */
    public void pay(final Activity context, final PayOrder payOrder) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gameId", gameId);
            jsonObject.put("zoneKey", zoneKey);
            jsonObject.put("snKey", snKey);
            jsonObject.put("tsKey", tsKey);
            jsonObject.put("openId", openId);
            jsonObject.put("snOpenId", snOpenId);
            jsonObject.put("areaId", payOrder.getAreaId());
            jsonObject.put("areaName", payOrder.getAreaName());
            // familyId and familyName are sent only when non-null and non-empty; rolePower is sent
            // only when non-null.
            if (payOrder.getFamilyId() != null && !"".equals(payOrder.getFamilyId()))
                jsonObject.put("familyId", payOrder.getFamilyId());
            if (payOrder.getFamilyName() != null && !"".equals(payOrder.getFamilyName()))
                jsonObject.put("familyName", payOrder.getFamilyName());
            jsonObject.put("roleId", payOrder.getRoleId());
            jsonObject.put("roleName", payOrder.getRoleName());
            jsonObject.put("roleLevel", payOrder.getRoleLevel());
            jsonObject.put("vipGrade", payOrder.getVipGrade());
            if (payOrder.getRolePower() != null)
                jsonObject.put("rolePower", payOrder.getRolePower());
            jsonObject.put("productId", payOrder.getProductId());
            jsonObject.put("productName", payOrder.getProductName());
            jsonObject.put("productDescribe", payOrder.getProductDescribe());
            jsonObject.put("gameOrderNo", payOrder.getGameOrderNo());
            jsonObject.put("amount", payOrder.getAmount());
            jsonObject.put("extension", payOrder.getExtension());
            jsonObject.put("timestamp", payOrder.getTimestamp());
            jsonObject.put("sign", payOrder.getSign());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(JSON, String.valueOf(jsonObject));
        Request request = new Request.Builder()
                .url(getOrderUrl())
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reports -995 with the exception message.
                Log.e(TAG, "接口请求支付失败------>" + e.getMessage());
                if (dorratiaCallback != null)
                    dorratiaCallback.onPayResult(-995, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String newData = response.body().string();
                    JSONObject json = new JSONObject(newData);
                    // On code 0 the data object is passed to toPay through runOnUiThread, because
                    // this callback runs on a background thread. Any other code reports -995 with
                    // the server's msg, which is empty if msg is absent.
                    if (json.has("code") && json.getInt("code") == 0) {
                        final JSONObject data = json.getJSONObject("data");
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toPay(context, data, payOrder);
                            }
                        });
                    } else {
                        if (dorratiaCallback != null)
                            dorratiaCallback.onPayResult(-995, json.optString("msg"));
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "pay onResponse JSONException------>" + e.getMessage());
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e(TAG, "pay onResponse Exception------>" + e.getMessage());
                    e.printStackTrace();
                }

            }
        });
    }

    protected void toPay(Activity activity, JSONObject data, PayOrder payOrder) {
    }

    public void report(Activity activity, int status, RoleInfo roleInfo) {
    }

    /**
     * The shorter overloads fill the missing tsKey, appId and params with null, and all of them
     * end at the seven-argument version.
     */
    public void onApplication(Application application, Integer gameId, String zoneKey, String snKey) {
        this.onApplication(application, gameId, zoneKey, snKey, null, null);
    }

    public void onApplication(Application application, Integer gameId, String zoneKey, String snKey, String tsKey) {
        this.onApplication(application, gameId, zoneKey, snKey, tsKey, null);
    }

    public void onApplication(Application application, Integer gameId, String zoneKey, String snKey, Map<String, Object> params) {
        this.onApplication(application, gameId, zoneKey, snKey, null, params);
    }

    public void onApplication(Application application, Integer gameId, String zoneKey, String snKey, String tsKey, Map<String, Object> params) {
        this.onApplication(application, gameId, zoneKey, snKey, tsKey, null, params);
    }

    public void onApplication(Application application, Integer gameId, String zoneKey, String snKey, String tsKey, Integer appId, Map<String, Object> params) {
        // Every field is overwritten, with nulls included, so a second call clears values the
        // first call set.
        this.gameId = gameId;
        this.zoneKey = zoneKey;
        this.snKey = snKey;
        this.tsKey = tsKey;
        this.appId = appId;
        this.params = params;
        try {
            applicationImplement(application);
        } catch (Exception e) {
            Log.e(TAG, "onApplication error------>" + e.getMessage());
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRestart(Activity activity) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void exit(Activity activity) {
    }

    public void logout(Activity activity) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    private final static String ORDER_URL = "https://isp.sdkhost.example/pay/create";

    private final static String LOGIN_URL = "https://isp.sdkhost.example/login/index";

    private final static String IS_GAMEPAY_URL = "https://isp.sdkhost.example/ext/getIsGamePay";

    private final static String ORDER_URL_DEV = "https://isp-dev.sdkhost.example/pay/create";

    private final static String LOGIN_URL_DEV = "https://isp-dev.sdkhost.example/login/index";

    private final static String IS_GAMEPAY_URL_DEV = "https://isp-dev.sdkhost.example/ext/getIsGamePay";

    /**
     * Appends each non-null key as a path segment, in the order snKey, zoneKey, gameId, tsKey.
     * Values are inserted without encoding.
     */
    private String getIsGamePayUrl() {
        return (isNormal ? IS_GAMEPAY_URL : IS_GAMEPAY_URL_DEV) +
                (snKey == null ? "" : "/" + snKey) +
                (zoneKey == null ? "" : "/" + zoneKey) +
                (gameId == null ? "" : "/" + gameId) +
                (tsKey == null ? "" : "/" + tsKey);
    }

    /**
     * The order here is gameId, snKey, zoneKey, tsKey, which differs from the switch URL. With
     * gameId 12, snKey "a", zoneKey "z" and tsKey null, the result is the login base followed by
     * "/12/a/z".
     */
    private String getLoginUrl() {
        return (isNormal ? LOGIN_URL : LOGIN_URL_DEV) +
                (gameId == null ? "" : "/" + gameId) +
                (snKey == null ? "" : "/" + snKey) +
                (zoneKey == null ? "" : "/" + zoneKey) +
                (tsKey == null ? "" : "/" + tsKey);
    }

    /**
     * Same segment order as the login URL, on the order-creation base.
     */
    private String getOrderUrl() {
        return (isNormal ? ORDER_URL : ORDER_URL_DEV) +
                (gameId == null ? "" : "/" + gameId) +
                (snKey == null ? "" : "/" + snKey) +
                (zoneKey == null ? "" : "/" + zoneKey) +
                (tsKey == null ? "" : "/" + tsKey);
    }

}

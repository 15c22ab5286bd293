/*
 * Drives the game-facing flow on top of ZTSDK. initSDK has to run first: it records the Activity,
 * registers a listener on ZTSDK, starts the asynchronous session request and loads both plugins.
 * Session, login and order answers arrive on the main thread through ZTHttpUtils and update the
 * shared sessionid, userID and token fields, which sdkPay sends with each order. Each plugin
 * action is gated by isSupportMethod, and ZTSDK result codes are turned into ZtSDKCallBack calls.
 */
package com.belnemex.game.sdk.connect;

import android.app.Activity;
import android.util.Log;

import com.belnemex.game.sdk.ZTPay;
import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.ZTSDKListener;
import com.belnemex.game.sdk.ZTUserAdapter;
import com.belnemex.game.sdk.ZTUserExtraData;
import com.belnemex.game.sdk.utils.ZTHttpUtils;
import com.belnemex.game.sdk.verify.ZTToken;
import com.belnemex.mobile.ZtAPI;
import com.belnemex.statistics.entity.Constants;
import com.belnemex.statistics.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ZT 接入层：初始化时取 ZT 会话并加载插件，把登录、注销、支付、退出交给插件，把 ZTSDK 的结果转成游戏回调。
 */
public class ZtConnectSDK {
    private static ZtConnectSDK instance = null;
    /**
     * Assigned only in initSDK and read by the listener for every result, so initSDK has to run
     * before ZTSDK delivers any result.
     */
    private static ZtSDKCallBack SDKCallBack;
    /**
     * Written by the /session/start callback and sent with each order. Before that answer arrives
     * it is null, and org.json's put then leaves the sessionid key out of the order body.
     */
    private String sessionid;
    // 最近一次验证通过的 ZT 账号，下单时带上；注销后清空
    private String userID;
    /**
     * Set together with userID when verification succeeds, and cleared on logout.
     */
    private String token;
    private ZTUserAdapter userPlugin;
    private ZTPay payPlugin;

    /**
     * 游戏回调：onInitResult 0 成功；onLogoutResult -82 注销。
     */
    public interface ZtSDKCallBack {
        void onExit();

        void onInitResult(int code);

        void onLoginResult(ZTToken token);

        void onLogoutResult(int code);
    }

    private ZtConnectSDK() {
    }

    public static ZtConnectSDK getInstance() {
        if (instance == null) {
            instance = new ZtConnectSDK();
        }
        return instance;
    }

    /**
     * ZT 后端发的会话号，取到之前为 null。
     */
    public String getSessionid() {
        return sessionid;
    }

    /**
     * 程序入口初始化SDK：先设好 Activity，插件构造时要用到它。
     */
    public void initSDK(Activity activity, ZtSDKCallBack sdkCallBack) {
        // Has to come before the initPlugin calls below, because each plugin constructor receives
        // this Activity.
        ZTSDK.getInstance().setMainContext(activity);
        SDKCallBack = sdkCallBack;
        // Registered before the session request starts, so the listener is in place when the
        // session answer is delivered.
        setCallBackListener();
        getSession(activity);
        // A null from initPlugin leaves userPlugin null, and isSupport then returns false for
        // every action.
        userPlugin = (ZTUserAdapter) ZTSDK.getInstance().initPlugin("ZT_USER_PLUGIN");
        // With no pay plugin, sdkPay still creates the backend order and then reports failure 11.
        payPlugin = (ZTPay) ZTSDK.getInstance().initPlugin("ZT_PAY_PLUGIN");
    }

    //设置底层监听
    private void setCallBackListener() {
        ZTSDK.getInstance().setSDKListener(new ZTSDKListener() {
            @Override
            public void onResult(int code, String msg) {
                // Example: a successful session sends code 1, which becomes onInitResult(0); a
                // failed session sends 2, which becomes onInitResult(-1); 34 from sdkExit becomes
                // onExit.
                switch (code) {
                    case 1:
                        SDKCallBack.onInitResult(0);
                        break;
                    case 2:
                        SDKCallBack.onInitResult(-1);
                        break;
                    case 34:
                        SDKCallBack.onExit();
                        break;
                    default:
                        Log.i("belnemex", "code :" + code);
                        break;
                }
            }

            @Override
            public void onAuthResult(ZTToken result) {
                // On failure the userID and token from an earlier successful login are kept, so
                // later orders still send them.
                if (!result.isSuc()) {
                    SDKCallBack.onLoginResult(result);
                    return;
                }
                userID = result.getUserID();
                token = result.getToken();
                SDKCallBack.onLoginResult(result);
                // 登录成功后再通知实名与防沉迷状态
                ZtAPI.OnIdentificationListener identificationListener = ZtAPI.getInstance().getOnIdentificationListener();
                if (identificationListener != null) {
                    identificationListener.onIdentificationUpdate(result.getRealNameType(), result.getAntiAddictionType());
                }
            }

            @Override
            public void onLogout() {
                // Cleared before the game callback, so an order placed from inside onLogoutResult
                // already goes out without these keys.
                userID = null;
                token = null;
                SDKCallBack.onLogoutResult(-82);
            }
        });
    }

    /**
     * 向 ZT 后端取会话（带设备标识与设备检测结果），取到即初始化成功（1），否则失败（2）。
     */
    private void getSession(Activity activity) {
        JSONObject body = new JSONObject();
        try {
            // Util.getDeviceParams returns a UUID stored in preferences, so the same value is sent
            // on every launch while the app's data remains.
            body.put("uuid", Util.getDeviceParams(activity));
            // These fields hold whatever device checking has written so far. An unset String is
            // null, and org.json's put then drops its key; an unset root is false.
            body.put("virtual", Constants.virtual);
            body.put("root", Constants.root);
            body.put("cpu", Constants.cpu);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ZTHttpUtils.post("/session/start", body.toString(), new ZTHttpUtils.HttpCallBack() {
            @Override
            public void onResult(JSONObject answer) {
                // Success needs suc to be true. A missing suc or a null answer counts as failure
                // and produces code 2.
                if (answer != null && answer.optBoolean("suc")) {
                    // optString gives an empty string, not null, if the answer has no sessionid.
                    sessionid = answer.optString("sessionid");
                    ZTSDK.getInstance().onResult(1, "init success");
                } else {
                    ZTSDK.getInstance().onResult(2, "init fail");
                }
            }
        });
    }

    private boolean isSupport(String method) {
        // False when no user plugin was loaded. Each action below then does nothing, except
        // sdkExit, which reports 34 itself.
        return userPlugin != null && userPlugin.isSupportMethod(method);
    }

    public void sdkLogin() {
        if (isSupport("login")) {
            userPlugin.login();
        }
    }

    public void sdkLogout() {
        if (isSupport("logout")) {
            userPlugin.logout();
        }
    }

    /**
     * 插件不处理退出时直接报告退出（34）。
     */
    public void sdkExit() {
        if (isSupport("exit")) {
            userPlugin.exit();
        } else {
            ZTSDK.getInstance().onResult(34, "exit success");
        }
    }

    public void submitExtendData(ZTUserExtraData extraData) {
        if (isSupport("submitExtraData")) {
            userPlugin.submitExtraData(extraData);
        }
    }

    /**
     * 先在 ZT 后端下单，订单号填入 params 后交给支付插件；下单失败按支付失败（11）回调。
     */
    public void sdkPay(final ZTPayParams params) {
        JSONObject body = new JSONObject();
        try {
            body.put("sessionid", sessionid);
            body.put("userID", userID);
            body.put("token", token);
            // price, buyNum and coinNum go out as JSON numbers. Any String field that is null is
            // left out of the body.
            body.put("price", params.getPrice());
            body.put("buyNum", params.getBuyNum());
            body.put("coinNum", params.getCoinNum());
            body.put("productId", params.getProductId());
            body.put("productName", params.getProductName());
            body.put("roleId", params.getRoleId());
            body.put("roleName", params.getRoleName());
            body.put("serverId", params.getServerId());
            body.put("extension", params.getExtension());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // params is final because this callback sets the order number on it later; the game's own
        // object is the one the plugin receives.
        ZTHttpUtils.post("/order/create", body.toString(), new ZTHttpUtils.HttpCallBack() {
            @Override
            public void onResult(JSONObject answer) {
                if (answer != null && answer.optBoolean("suc") && payPlugin != null && payPlugin.isSupportMethod("pay")) {
                    params.setOrderID(answer.optString("orderID"));
                    payPlugin.pay(params);
                } else {
                    Log.i("belnemex", "order fail: " + answer);
                    // Needs a pay result listener set on ZtAPI before sdkPay is called.
                    ZtAPI.getInstance().getPayResultListener().onPayResult(11);
                }
            }
        });
    }
}

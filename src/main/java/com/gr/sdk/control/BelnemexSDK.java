/*
 * Adapts the Belnemex ZtAPI SDK to the Gr plugin framework as a lazily created singleton.
 * getParams stores the orientation, channel and game IDs. init registers this object for activity
 * callbacks and wires ZtAPI's init, login, logout, exit and pay listeners, and the protected hooks
 * translate Gr beans into ZtAPI calls. A successful login token is wrapped into a JSON third-party
 * token and handed to GrSDK, and the progress dialog shown at that point is hidden when GrSDK
 * fires the token callback. Activity lifecycle events are forwarded one-to-one to ZtAPI.
 */
package com.gr.sdk.control;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.solsavio.sdk.bean.GrAgentReportBean;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.GRActivityCallback;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.Util;
import com.gr.sdk.BaseSDK;
import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.game.sdk.ZTUserExtraData;
import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.game.sdk.verify.ZTToken;
import com.belnemex.mobile.ZtAPI;

import org.json.JSONObject;

public class BelnemexSDK extends BaseSDK implements GRActivityCallback {

    // game id
    private int mBelnemexAppId;
    // Channel ID
    private int mChannelId;
    // screen orientation
    private int mOrientation;

    /**
     * Created on the first getInstance call; every later call returns the same object.
     */
    private static BelnemexSDK mInstance;

    private BelnemexSDK() {

    }

    public static BelnemexSDK getInstance() {
        if (mInstance == null) {
            mInstance = new BelnemexSDK();
        }

        return mInstance;
    }

    /**
     * SDK初始化中入口操作
     *
     * @param params
     */
    @Override
    protected void getParams(GrSDKParams params) {
        // All three keys are read as ints, and these fields must be set before init() and the
        // login callback use them.
        mOrientation = params.getInt("SCREEN_ORIENTATION");
        mChannelId = params.getInt("SOLSAVIO_CHANNELID");
        mBelnemexAppId = params.getInt("BELNEMEX_GAME_ID");
        LogUtil.i("getParams--mScreen_orientation : " + mOrientation);

    }

    @Override
    protected void getTokenSuccess() {

        // Runs through the token callback that BaseSDK.loginSDK registers, and closes the dialog
        // opened in onLoginResult.
        DialogHelper.hideProgressDialog();
    }

    /**
     * 群台SDK初始化
     */
    @Override
    protected void init() {
        LogUtil.i("s init sdk");

        // 设置activity回调
        GrSDK.getInstance().setActivityCallback(this);
        // Set screen orientation
        ZtAPI.getInstance().ztSetScreenOrientation(mOrientation);

        // SDK init
        ZtAPI.getInstance().ztInitSDK(GrSDK.getInstance().getContext(), new ZtConnectSDK.ZtSDKCallBack() {

            /**
             * 退出回调
             */
            @Override
            public void onExit() {
                // Ends the whole process at once; nothing on the Gr side runs first.
                System.exit(0);
            }

            /**
             * SDK初始化结果回调
             * @param code
             */
            @Override
            public void onInitResult(int code) {

                // Only logged, because the Gr layer is told init succeeded at the end of init()
                // whatever code arrives here.
                if (code == 0) {
                    android.util.Log.i("GAO_RE", "init success");
                } else {
                    android.util.Log.i("GAO_RE", "init fail");
                }
            }

            /**
             * SDK登陆结果回调
             * @param result
             */
            @Override
            public void onLoginResult(ZTToken result) {

                android.util.Log.i("GAO_RE", "get token success,  tokenInfo : " + result);
                // On success, state jumps to StateLogined before the token is verified. The
                // Belnemex user ID, game ID and channel ID are turned into strings for
                // getThirdToken.
                if (result.isSuc()) {
                    DialogHelper.showProgressDialog(GrSDK.getInstance().getContext(), "正在进入游戏,请稍后...");
                    state = SDKState.StateLogined;
                    String thirdToken = getThirdToken(GrSDK.getInstance().getContext(), result.getUserID() + "",
                            result.getToken(), mBelnemexAppId + "", mChannelId + "");

                    GrSDK.getInstance().onLoginResult(thirdToken, GrSDK.getInstance().getContext());

                } else {
                    // Failure reports result code 5 and leaves state unchanged.
                    GrSDK.getInstance().onResult(5, "login failed");
                    android.util.Log.i("GAO_RE", "get Token fail");

                }
            }

            /**
             * SDK注销结果回调
             * @param
             */
            @Override
            public void onLogoutResult(int resultCode) {

                android.util.Log.i("GAO_RE", "logout success");

                // Only code -82 is forwarded as a logout, leaving the logged-in state; any other
                // code is only logged.
                if (resultCode == -82) {
                    state = SDKState.StateInited;
                    // GrSDK.onLogout runs after state drops back to StateInited, so a later
                    // loginSDK goes straight to login().
                    GrSDK.getInstance().onLogout();
                }

            }
        });


        ZtAPI.getInstance().setPayResultListener(new ZtAPI.OnPayResultListener() {
            /**
             * 支付结果回调
             * @param code
             */
            @Override
            public void onPayResult(int code) {

                // Code 10 maps to Gr code 10; every other value becomes 11 with a fixed message.
                if (code == 10) {
                    GrSDK.getInstance().onResult(10, "pay success");
                } else {
                    GrSDK.getInstance().onResult(11, "pay failed. error:");

                }

            }
        });

        ZtAPI.getInstance().setOnIdentificationListener(new ZtAPI.OnIdentificationListener() {
            /**
             * 用户状态回调
             */
            @Override
            public void onIdentificationUpdate(int realNameType, int antiAddictionType) {

            }
        });

        // State and the success result are set right after the listeners are registered, without
        // waiting for onInitResult.
        state = SDKState.StateInited;
        GrSDK.getInstance().onResult(1, "init success");
        LogUtil.i("s init sdk success");
    }

    /**
     * 群台SDK登录
     */
    @Override
    protected void login() {
        LogUtil.i("s login sdk");
        // The outcome is reported through the onLoginResult callback registered in init, not by
        // this call.
        ZtAPI.getInstance().ztLogin(GrSDK.getInstance().getContext());
    }

    /**
     * 群台SDK注销
     */
    @Override
    protected void logout() {
        LogUtil.i("s logout sdk");
        // State is not changed here; onLogoutResult decides that.
        ZtAPI.getInstance().ztLogout(GrSDK.getInstance().getContext());
    }

    /**
     * 群台SDK支付
     * @param params
     */
    @Override
    protected void pay(GrPayParams params) {
        LogUtil.i("s pay");
        // Copies the Gr pay bean field by field; the Gr order ID travels in the ZT extension
        // field.
        ZTPayParams ztParams = new ZTPayParams();
        ztParams.setBuyNum(params.getBuyNum());
        ztParams.setCoinNum(params.getCoinNum());
        ztParams.setExtension(params.getOrderID());
        ztParams.setPrice(params.getPrice());
        ztParams.setProductId(params.getProductId()); // 产品信息里的productId
        ztParams.setProductName(params.getProductName()); // 产品信息里的productName
        ztParams.setProductDesc(params.getProductDesc()); // 产品信息里的productDesc
        ztParams.setRoleId(params.getRoleId());
        ztParams.setRoleLevel(params.getRoleLevel());
        ztParams.setRoleName(params.getRoleName());
        ztParams.setServerId(params.getServerId());
        ztParams.setServerName(params.getServerName());
        ztParams.setVip(params.getVip());
        // The result comes back through the pay listener set in init.
        ZtAPI.getInstance().ztPay(GrSDK.getInstance().getContext(), ztParams);
    }

    /**
     * 群台SDK上报角色到渠道
     * @param reportBean
     */
    @Override
    protected void reportAgent(GrAgentReportBean reportBean) {
        //no impl
    }

    /**
     * 群台SDK上报角色信息
     * @param gue
     */
    @Override
    protected void submitExtraData(GrUserExtraData gue) {
        // gue is dereferenced here, so a null bean throws before anything is sent.
        LogUtil.i("extraData = " + gue.toString());

        ZTUserExtraData userInfo = new ZTUserExtraData();
        userInfo.setDataType(gue.getDataType());
        // Server ID, money and guild level are converted with + "" because the ZT setters take
        // strings; for example, server ID 7 becomes "7".
        userInfo.setServerID(gue.getServerID() + "");
        userInfo.setServerName(gue.getServerName());
        userInfo.setRoleName(gue.getRoleName());
        userInfo.setRoleLevel(gue.getRoleLevel());
        userInfo.setRoleID(gue.getRoleID());
        userInfo.setMoneyNum(gue.getMoneyNum() + "");
        userInfo.setRoleCreateTime(gue.getRoleCreateTime());
        userInfo.setGuildId(gue.getGuildId());
        userInfo.setGuildName(gue.getGuildName());
        userInfo.setGuildLevel(gue.getGuildLevel() + "");
        userInfo.setGuildLeader(gue.getGuildLeader());
        userInfo.setPower(gue.getPower());
        userInfo.setProfessionid(gue.getProfessionid());
        userInfo.setProfession(gue.getProfession());
        userInfo.setGender(gue.getGender());
        userInfo.setProfessionroleid(gue.getProfessionroleid());
        userInfo.setProfessionrolename(gue.getProfessionrolename());
        userInfo.setVip(gue.getVip());
        userInfo.setGuildroleid(gue.getGuildroleid());
        userInfo.setGuildrolename(gue.getGuildrolename());

        ZtAPI.getInstance().ztSubmitExtendData(GrSDK.getInstance().getContext(), userInfo);
    }

    /**
     * 群台SDK退出
     */
    @Override
    protected void exit() {
        // If the process ends, that happens in the onExit callback registered in init.
        ZtAPI.getInstance().ztExit(GrSDK.getInstance().getContext());
    }


    /*
     * 组装登录验证用的第三方token（JSON字符串）
     */
    public static String getThirdToken(Context context,
                                       String openId, String token, String appId, String channelId) {
        // Builds a JSON object with seven fields. For openId "42", appId "100" and channelId "3",
        // the result holds appid "100", openid2 "42" and platflag "3", plus the token, device
        // uuid, agent ID and site ID.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appid", appId);
            jsonObject.put("openid2", openId);
            jsonObject.put("token", token);
            jsonObject.put("uuid", Util.getDeviceParams(context));
            jsonObject.put("agent_id", GrBaseInfo.getInstance().getAgentId(context));
            jsonObject.put("site_id", GrBaseInfo.getInstance().getSiteId(context));
            jsonObject.put("platflag", channelId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {

        // Each lifecycle override below forwards to its ZtAPI counterpart unchanged.
        ZtAPI.getInstance().ztOnConfigurationChanged(config);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        ZtAPI.getInstance().ztOnCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        ZtAPI.getInstance().ztOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {

        ZtAPI.getInstance().ztOnNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRestart() {

        ZtAPI.getInstance().ztOnRestart();
    }

    @Override
    public void onStart() {
        Log.i("GAO_RE", "onstart");
        ZtAPI.getInstance().ztOnStart();
    }

    @Override
    public void onPause() {

        ZtAPI.getInstance().ztOnPause();
    }

    @Override
    public void onResume() {

        ZtAPI.getInstance().ztOnResume();
    }


    @Override
    public void onStop() {

        ZtAPI.getInstance().ztOnStop();
    }

    @Override
    public void onDestroy() {

        ZtAPI.getInstance().ztOnDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        ZtAPI.getInstance().ztOnSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back press runs the same ZtAPI exit call as exit().
        ZtAPI.getInstance().ztExit(GrSDK.getInstance().getContext());
    }
}

/*
 * Bridges the game-facing AbstractSDK interface to the GrAPI singleton. init registers one
 * GrSDKCallBack whose handlers translate GrAPI result codes into DorratiaCallback codes. Login,
 * logout, payment, role reporting and every lifecycle hook are forwarded as direct GrAPI calls.
 * Results come back only through that anonymous callback and the static dorratiaCallback it reads,
 * so init must run before login or toPay can report anything, and a null dorratiaCallback silently
 * drops results. init also stores the Activity that onRequestPermissionsResult later hands to
 * GrAPI.
 */
package com.dorratia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrSDKCallBack;
import com.dorratia.cdk.AbstractSDK;
import com.dorratia.cdk.DorratiaCallback;
import com.dorratia.cdk.PayOrder;
import com.dorratia.cdk.RoleInfo;

import org.json.JSONObject;

/**
 * Adapter that forwards each AbstractSDK call to the GrAPI singleton and turns its callback codes
 * into DorratiaCallback codes.
 */
public class Channel extends AbstractSDK {
    /**
     * Set only by init and read by onRequestPermissionsResult, which has no Activity parameter of
     * its own; it stays null until init has run.
     */
    Activity activity;
    GrSDKCallBack grSDKCallBack;

    @Override
    protected void applicationImplement(Application application) {
        GrAPI.getInstance().grOnAppCreate(application);
    }

    @Override
    public void exit(final Activity activity) {
        GrAPI.getInstance().grExit(activity);
    }

    @Override
    public void init(Activity activity, DorratiaCallback dorratiaCallback) {
        this.activity = activity;
        // Stored in the static field so that the handlers below, which run later, read whichever
        // callback the latest init call supplied.
        Channel.dorratiaCallback = dorratiaCallback;
        //初始化SDK
        GrAPI.getInstance().grInitSDK(activity, new GrSDKCallBack() {

            @Override
            public void onExit() {
                if (Channel.dorratiaCallback != null) {
                    Channel.dorratiaCallback.onExit();
                }
            }

            @Override
            public void onInitResult(int resultCode) {
                // Only resultCode 0 counts as success; any other value, e.g. 3, is reported as -1,
                // and the original code is kept only in the log.
                if (resultCode == 0) {
                    Log.i("[DorratiaOpenSDK]", "初始化成功");
                    if (Channel.dorratiaCallback != null) {
                        Channel.dorratiaCallback.onInitResult(0, "初始化成功");
                    }
                } else {
                    Log.e("[DorratiaOpenSDK]", "初始化失败:resultCode=" + resultCode);
                    if (Channel.dorratiaCallback != null) {
                        Channel.dorratiaCallback.onInitResult(-1, "初始化失败");
                    }
                }
            }

            @Override
            public void onLoginCancel() {
                if (Channel.dorratiaCallback != null) {
                    // A cancelled login is reported as -998 with no data, distinct from the -999
                    // used for failures below.
                    Channel.dorratiaCallback.onLoginResult(-998, null);
                }
            }

            @Override
            public void onLoginResult(GrTokenBean tokenInfo) {
                Log.d("[DorratiaOpenSDK]", "solsavio get token success,  tokenInfo :" + tokenInfo);

                // On success the token fields are packed into a JSON object with keys username,
                // token and userID and handed to the inherited loginSuccess; if building it or
                // that call throws, the catch reports -999 instead.
                if (tokenInfo.isSuc()) {
                    Log.d("[DorratiaOpenSDK]", "solsavio channelID:" + tokenInfo.getChannelID());
                    Log.d("[DorratiaOpenSDK]", "solsavio userid : " + tokenInfo.getUserID());
                    try {
                        JSONObject loginJSONObj = new JSONObject();
                        loginJSONObj.put("username", tokenInfo.getSdkUsername());
                        loginJSONObj.put("token", tokenInfo.getToken());
                        loginJSONObj.put("userID", tokenInfo.getUserID());
                        loginSuccess(loginJSONObj);
                    } catch (Exception e) {
                        Log.d("[DorratiaOpenSDK]", "登录异常：" + (tokenInfo != null ? tokenInfo.getMsg() : ""));
                        if (Channel.dorratiaCallback != null) {
                            Channel.dorratiaCallback.onLoginResult(-999, null);
                        }
                    }
                } else {
                    // A token marked unsuccessful gets the same -999 as an exception above, so the
                    // callback cannot tell the two cases apart.
                    Log.d("[DorratiaOpenSDK]", "solsavio get Token fail");
                    if (Channel.dorratiaCallback != null) {
                        Channel.dorratiaCallback.onLoginResult(-999, null);
                    }
                }
            }

            @Override
            public void onLogoutResult(int resultCode) {
                // Only -981 is treated as a completed logout; every other code is ignored without
                // a log line or callback.
                if (resultCode == -981) {
                    Log.i("[DorratiaOpenSDK]", "登出成功");
                    if (Channel.dorratiaCallback != null) {
                        Channel.dorratiaCallback.onLogout();
                    }
                }
            }

            @Override
            public void onPayResult(int resultCode) {
                // The whole mapping is skipped when no callback is set; otherwise -962 and -960
                // are singled out, and every other code, known or not, becomes -995.
                if (Channel.dorratiaCallback != null) {
                    if (resultCode == -962) {
                        Log.i("[DorratiaOpenSDK]", "支付成功");
                        Channel.dorratiaCallback.onPayResult(-996, "支付成功");   // -996:支付成功
                    } else if (resultCode == -960) {
                        Log.i("[DorratiaOpenSDK]", "支付取消");
                        Channel.dorratiaCallback.onPayResult(-994, "支付取消");   // -994:支付取消
                    } else {
                        Log.e("[DorratiaOpenSDK]", "支付失败");
                        Channel.dorratiaCallback.onPayResult(-995, "支付失败");   // -995:支付失败
                    }
                }
            }

            @Override
            public void onPermissionsResult(int resultCode) {
                // Permission results are only logged and never reach dorratiaCallback.
                if (resultCode == -270) {
                    Log.i("[DorratiaOpenSDK]", "授权成功");
                } else if (resultCode == -280) {
                    Log.i("[DorratiaOpenSDK]", "已授权");
                }
            }
        });
    }

    @Override
    public void login(Activity activity) {
        GrAPI.getInstance().grLogin(activity);
    }

    @Override
    public void logout(Activity activity) {
        GrAPI.getInstance().grLogout(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        GrAPI.getInstance().grOnActivityResult(requestCode, resultCode, data,activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        GrAPI.getInstance().grOnConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        GrAPI.getInstance().grOnCreate(savedInstanceState);
    }

    @Override
    public void onDestroy(Activity activity) {
        GrAPI.getInstance().grOnDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        GrAPI.getInstance().grOnNewIntent(intent);
    }

    @Override
    public void onPause(Activity activity) {
        GrAPI.getInstance().grOnPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Uses the Activity saved by init, since this override receives none from the caller.
        GrAPI.getInstance().grOnRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart(Activity activity) {
        GrAPI.getInstance().grOnRestart();
    }

    @Override
    public void onResume(Activity activity) {
        GrAPI.getInstance().grOnResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        GrAPI.getInstance().grOnSaveInstanceState(outState);
    }

    @Override
    public void onStart(Activity activity) {
        GrAPI.getInstance().grOnStart();
    }

    @Override
    public void onStop(Activity activity) {
        GrAPI.getInstance().grOnStop();
    }

    @Override
    public void report(Activity activity, int type, RoleInfo data) {
        // dataType stays 0 for any type other than 2, 3 or 4, e.g. type 1 or 5, and the method
        // then returns without calling GrAPI.
        int dataType = 0;
        // 2:登录成功 3:等级提升 4:切换角色，其他类型不上报
        if (type == 2) {
            dataType = 2;
        } else if (type == 3) {
            dataType = 3;
        } else if (type == 4) {
            dataType = 4;
        }
        if (dataType == 0) {
            return;
        }
        // Any exception while filling the object or submitting it is caught and only logged, so
        // callers never see a failed report; this includes the one thrown by
        // getRolePower().intValue() when getRolePower() returns null.
        try {
            GrUserExtraData inPutExtraData = new GrUserExtraData();
            inPutExtraData.setDataType(dataType);
            inPutExtraData.setServerID(data.getAreaId()); //服务器id
            inPutExtraData.setServerName(data.getAreaName());
            inPutExtraData.setRoleName(data.getRoleName());
            // Role level is sent as text, e.g. level 12 becomes "12".
            inPutExtraData.setRoleLevel(String.valueOf(data.getRoleLevel()));
            inPutExtraData.setRoleID(data.getRoleId());
            inPutExtraData.setOrderId(null);
            inPutExtraData.setMoney(0);
            inPutExtraData.setMoneyNum("0");
            // The creation time is the current time in whole seconds at the moment of reporting,
            // e.g. 5,250 ms becomes 5.
            inPutExtraData.setRoleCreateTime(System.currentTimeMillis() / 1000);
            inPutExtraData.setGuildId(data.getFamilyID());
            inPutExtraData.setGuildName(data.getFamilyName());
            inPutExtraData.setGuildLevel("0");
            inPutExtraData.setGuildLeader(null);
            inPutExtraData.setPower(data.getRolePower().intValue());//角色战力
            inPutExtraData.setProfessionid(0);
            inPutExtraData.setProfession("无");
            inPutExtraData.setGender("无");
            inPutExtraData.setProfessionroleid(0);
            inPutExtraData.setProfessionrolename("无");
            inPutExtraData.setVip(data.getVipGrade());
            GrAPI.getInstance().grSubmitExtendData(activity, inPutExtraData);
            // This log only means grSubmitExtendData returned without throwing.
            Log.i("[DorratiaOpenSDK]", type + "数据上报成功");
        } catch (Exception e) {
            Log.e("[DorratiaOpenSDK]", type + "数据上报失败" + e.getMessage());
        }
    }

    @Override
    protected void toPay(Activity activity, JSONObject orderObj, PayOrder order) {
        // A null order is reported as -995 only when a callback is set; otherwise the call does
        // nothing.
        if (orderObj == null) {
            if (dorratiaCallback != null) {
                Log.e("[DorratiaOpenSDK]", "支付失败");
                dorratiaCallback.onPayResult(-995, "支付失败");   // -995:支付失败
            }
        } else {
            GrPayParams payParams = new GrPayParams();
            // optInt and optString return the given default when a key is missing, and optInt also
            // does so when the value is not a number; e.g. an order without price is sent with
            // price 1, and one without coinNum with 100.
            payParams.setBuyNum(orderObj.optInt("buyNum", 1));
            payParams.setCoinNum(orderObj.optInt("coinNum", 100));
            payParams.setExtension(orderObj.optString("extension", ""));
            payParams.setPrice(orderObj.optInt("price", 1));
            payParams.setProductId(orderObj.optString("productId", ""));
            payParams.setProductName(orderObj.optString("productName", ""));
            payParams.setProductDesc(orderObj.optString("productDesc", ""));
            payParams.setRoleId(orderObj.optString("roleId", ""));
            payParams.setRoleLevel(orderObj.optInt("roleLevel", 0));
            payParams.setRoleName(orderObj.optString("roleName", ""));
            payParams.setServerId(orderObj.optString("serverId", ""));
            payParams.setServerName(orderObj.optString("serverName", ""));
            payParams.setVip(orderObj.optString("vip", "0"));
            // The outcome arrives later through onPayResult in the callback registered by init,
            // not as a result of this call.
            GrAPI.getInstance().grPay(activity, payParams);
        }
    }
}

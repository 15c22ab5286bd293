/*
 * Global static settings shared across the SDK: app identifiers and keys, channel and media ids,
 * the application Context, screen orientation and the logged-in session. Every field except QQ, WX
 * and gVersion is a mutable static, so each value is whatever was last assigned.
 */
package com.yx.gamesdk.net.status;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gather.UserExtraData;

public class BaseInfo {
    public static final int QQ = 1;
    public static final int WX = 2;
    public final static String gVersion = "1.5.8";	//版本号
    public static int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;	//竖屏

    /**
     * gAppId 游戏ID
     */
    public static String gAppId = ""; 	//appId
    public static String gAppKey = ""; 	//appKey
    public static String gOAId="";//第三方登录标识id
    public static String gWXAppId = "";//微信登录标识id
    public static String gQQAppId = "";//QQ登录标识id
	public static String gDes = ""; 	//Des密钥

	public static String gMediaId = ""; //媒体id
    public static String gMediaId_version = ""; //gMediaId的版本号
	/**
	 * Null until assigned; OkHttpManger reads it for the default user agent, so it must be set
	 * before the first request on API 17 and above.
	 */
	public static Context gApplicaitonContext = null; //全局Context
	public static String gChannelId = ""; //渠道的唯一标志
    public static String gTencentMtype = "3";
	public static int gTencentLoginType = 0;
    public static int isHaveAccountUpgrade = 0;//是否有账户升级功能 0无
    /**
	 * SessionObj 登录返回的用户信息的实体类
	 */
	public static volatile LoginReturn gSessionObj = new LoginReturn();

	public static UserExtraData extraData = null;


}

/*
 * Holds the server base addresses and each endpoint URL built from them as mutable statics.
 * Endpoint strings are concatenated once, at class load, from APP_DOMAIN and TJ_DOMAIN. After
 * assigning a new domain, a caller must call resetAppDomain or resetTjDomain, or the endpoint
 * fields keep pointing at the old host. The two domain lists fall back to a single backup address
 * when empty.
 */
package com.yx.gamesdk.net.service;

import java.util.ArrayList;

public class BaseService {
    public static final String APP_TEST_STR = "";
    public static  final String TJ_TEST_STR = "";
    public static String BACKUP_APP = "https://app.sdk.example";
    public static String BACKUP_TJ  = "http://tj.sdk.example";

    /**
     * These start equal to the backup hosts, and reassigning them alone does not change the
     * endpoint strings below.
     */
    public static  String APP_DOMAIN = BACKUP_APP;
    public static  String TJ_DOMAIN = BACKUP_TJ;
    public static  String GET_APP_DOMAIN = APP_DOMAIN + "/sdk/backDomain.php";
    public static  String GET_TJ_DOMAIN = TJ_DOMAIN + "/sdk/backDomain.php";

    public static  String BASE_URL = APP_DOMAIN + "/sdk/index.php";
    public static  String BASE_PAY_URL = APP_DOMAIN + "/sdk/pm.php";
    public static  String BASE_PLATFORMSTATE = APP_DOMAIN + "/sdk/state.php";
    public static  String PAY_WAY = APP_DOMAIN + "/sdk/p_change.php";
    /**
     * This has the same path as BASE_PAY_URL, so pay requests and result queries go to one
     * endpoint.
     */
    public static  String PAYQUERY_URL = APP_DOMAIN + "/sdk/pm.php";//支付结果查询
    public static  String BASE_DATAUP_URL = TJ_DOMAIN + "/sdk/userinfo.php";
    public static  String SDKERRORLOG_URL = TJ_DOMAIN + "/sdk/sdkErrorLog.php";//错误日志(sdk内自定义)
    public static  String ACTIVATE_URL = TJ_DOMAIN + "/sdk/total.php";

    public static ArrayList<String> APPDOMAINS = new ArrayList<>();
    public static ArrayList<String> TJAPPDOMAINS = new ArrayList<>();

    public static void resetAppDomain(){
        GET_APP_DOMAIN = APP_DOMAIN + "/sdk/backDomain.php";
        BASE_URL = APP_DOMAIN + "/sdk/index.php";
        BASE_PAY_URL = APP_DOMAIN + "/sdk/pm.php";
        BASE_PLATFORMSTATE = APP_DOMAIN + "/sdk/state.php";
        PAY_WAY = APP_DOMAIN + "/sdk/p_change.php";
        PAYQUERY_URL = APP_DOMAIN + "/sdk/pm.php";
    }
    public static void resetTjDomain(){
        GET_TJ_DOMAIN = TJ_DOMAIN + "/sdk/backDomain.php";
        BASE_DATAUP_URL = TJ_DOMAIN + "/sdk/userinfo.php";
        SDKERRORLOG_URL = TJ_DOMAIN + "/sdk/sdkErrorLog.php";
        ACTIVATE_URL = TJ_DOMAIN + "/sdk/total.php";
    }
    /**
     * Replaces a null or empty list with a new list holding only BACKUP_APP, so callers get at
     * least one host; a filled list is returned as the same shared reference.
     */
    public static ArrayList<String> getAPPDOMAINS(){
        if(APPDOMAINS == null || APPDOMAINS.size() == 0){
            APPDOMAINS = new ArrayList<>();
            APPDOMAINS.add(BACKUP_APP);
        }
        return APPDOMAINS;
    }
    /**
     * Uses the same fallback as getAPPDOMAINS, with BACKUP_TJ.
     */
    public static ArrayList<String> getTJDOMAINS(){
        if(TJAPPDOMAINS == null || TJAPPDOMAINS.size() == 0){
            TJAPPDOMAINS = new ArrayList<>();
            TJAPPDOMAINS.add(BACKUP_TJ);
        }
        return TJAPPDOMAINS;
    }


}

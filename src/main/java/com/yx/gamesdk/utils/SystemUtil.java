/*
 * Reports device facts for the SDK: locale language, OS version, model, brand and a small
 * network-type code. Version, model and brand are cached through SPUtils under fixed keys, and the
 * value returned is the one read back from SPUtils. The network code is worked out fresh on each
 * call from the active connection and the SIM operator code.
 */
package com.yx.gamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 获取系统基本信息
 *
 */

public class SystemUtil {
    public SystemUtil() {
    }

    // 获取系统当前语言
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    // 获取系统当前支持的语言列表
    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    //获取系统的版本名
    public static String getSystemVersion(Context activity) {

        // The release string is compared on every call and rewritten when it differs, so the
        // cached value follows an OS update. Model and brand below are stored only once, when the
        // cached value is empty.
        String systemVersion = (String) SPUtils.get(activity, "SystemVersion", "");
        if (!Build.VERSION.RELEASE.equals(systemVersion)){
            SPUtils.put(activity, "SystemVersion", Build.VERSION.RELEASE);
            // Reads the value back after writing, so the result is what SPUtils holds rather than
            // Build.VERSION.RELEASE directly.
            systemVersion = (String) SPUtils.get(activity, "SystemVersion", "");
        }

        return systemVersion;
    }

    //获取设备型号
    public static String getSystemModel(Context activity) {

        String systemModel = (String) SPUtils.get(activity, "SystemModel", "");
        if (TextUtils.isEmpty(systemModel)){
            SPUtils.put(activity, "SystemModel", Build.MODEL);
            systemModel = (String) SPUtils.get(activity, "SystemModel", "");
        }

        return systemModel;
    }

    //获取手机联网类型（0其他，1代表中国电信，2代表中国联通，3代表移动，4代表wifi）
    public static int getNetwordType(Context mContext) {
        // Wi-Fi is checked first and wins, so a phone on Wi-Fi reports 4 whatever its SIM.
        // Otherwise the SIM operator code decides: "46001" gives 2, and any unlisted or empty code
        // stays 0.
        int mNetworkType = 0;
        if(isWifi(mContext)){
            mNetworkType = 4 ;
        }else{
            TelephonyManager mTelephonyManager =(TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String mOperator = mTelephonyManager.getSimOperator();
            if(mOperator!=null){
                if(mOperator.equals("46000")||mOperator.equals("46002")||mOperator.equals("46007")){
                    mNetworkType = 3 ;
                }else if(mOperator.equals("46001")){
                    mNetworkType = 2 ;
                }else if(mOperator.equals("46003")){
                    mNetworkType = 1 ;
                }
            }
        }
        return mNetworkType ;
    }

    //手机品牌厂家
    public static String getDeviceBrand(Context activity) {
        String deviceBrand = (String) SPUtils.get(activity, "DeviceBrand", "");
        if (TextUtils.isEmpty(deviceBrand)){
            SPUtils.put(activity, "DeviceBrand", Build.BRAND);
            deviceBrand = (String) SPUtils.get(activity, "DeviceBrand", "");
        }

        return deviceBrand;
    }

    /**
     * Follows the same steps as getNetwordType and gives the same result.
     */
    public static int getNeordType(Context mContext) {
        int mNetworkType = 0;
        if (isWifi(mContext)) {
            mNetworkType = 4;
        } else {
            TelephonyManager mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String mOperator = mTelephonyManager.getSimOperator();
            if (mOperator != null) {
                if (mOperator.equals("46000") || mOperator.equals("46002") || mOperator.equals("46007")) {
                    mNetworkType = 3;
                } else if (mOperator.equals("46001")) {
                    mNetworkType = 2;
                } else if (mOperator.equals("46003")) {
                    mNetworkType = 1;
                }
            }
        }
        return mNetworkType;
    }

    private static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as not Wi-Fi.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

}

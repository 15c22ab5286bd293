/*
 * Holds shared constants for the SDK: key names for stored values, file locations on external
 * storage or inside the app's files directory, permission lists, and a few non-final static flags.
 * Other classes read and change those flags as process-wide state. Paths built from Environment
 * are fixed once, when the class loads.
 */
package com.yx.gamesdk.utils;

import android.Manifest;
import android.os.Environment;

public class Constants {

    public static final int PAYRESULTEND = 10033;





    public static final String FLAG = "yxflag";//用于激活中间的判断

    public static final String YX_ISTENCNET = "YX_ISTENCENT";

    public static final String YX_UUID = "YX_UUID";
    public static final String YES = "yes";
    public static final String NO = "no";
    public static final String ACTIVATE_XML = "activate_xml";





//用于检查第一次添加账号的key
    public static final String YX_FIRST_ADD_ACC = "YX_FIRST_ADD_ACC";

    /*保存用户账号信息*/
    //游戏账号
    public static final String yx_ACCOUNT = "yx_account";

    //游戏密码
    public static final String yx_PASSWORD = "yx_password";


//记录上次纪录的日期
    public static final String YX_DATE = "yx_date";

    public static final String yx_INFO = "yx_info";

    /**
     * 存储协议文件图片个数
     */
    public static final String yx_IMAGE_LENGTH = "yx_image_length";

    public static final String YX_USE_BACKDOAMIN = "yx_use_backdoamin";


    /**
     * Computed once when the class loads, so the external storage path stays the same for the rest
     * of the process.
     */
    public static final String DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yx/";
    // 登录记录（账号和密码）放在应用私有目录（getFilesDir）下，其他应用读不到
    public static final String ACCOUNT_DIR_PATH = "yx/logininfo";
    /**
     * The file sits inside ACCOUNT_DIR_PATH, so that directory must exist before the file is
     * written. LoginInfoUtils creates it before every write.
     */
    public static final String ACCOUNT_FILE_PATH = "yx/logininfo/logininfo.ini";
    public static final String LOG_FILE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yx/show.ini";
   public static final int YX_MAXGAMETIME = 120;

    public static final String YX_LOGININFO = "YX_LOGININFO";

    /**
     * These three flags are non-final statics, so any class can change them at runtime. Their
     * values last until the process ends and are not saved anywhere.
     */
    public static boolean PAYDIALOGSHOWING = false;
    public static boolean ISPAYCALLBACK = false;  //用于判断支付回调是否执行了callback
    public static boolean IS_UPDATA_ERRORDATA = true;
    /**
     * 所需的权限
     */
    public static final String[] PERMISSIONS = {

            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * 存储权限
     */
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

}

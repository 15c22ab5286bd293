/*
 * Reads and deletes a crash log text file at /yx/<package name>/crash_log.ini on external storage.
 * Both methods do nothing unless external storage is mounted. Each method builds the same path on
 * its own, so a change to the location has to be made in both places.
 */
package com.yx.gamesdk.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class CrashHandlerInfoUtils {

    public static final String CrashHandlerInfoName = "/crash_log.ini";

    public static String getCrashHandlerInfo(Context mContext) {
        String mInfo = null ;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yx/"+mContext.getPackageName();

            File mDirFile = new File(DIR_PATH);
            File mFile = new File(DIR_PATH+CrashHandlerInfoName);

            // When the directory is missing it is created and null is returned without reading,
            // because a newly made directory cannot hold the file yet.
            if(!mDirFile.exists()){
                mDirFile.mkdirs();
            } else {
                if (!mFile.exists()) {
                    return mInfo ;
                }
                //将记录读出
                try (BufferedReader br = new BufferedReader(new FileReader(mFile))) {
                    StringBuffer sb = new StringBuffer();
                    String readline = "";
                    // Lines are joined with no separator, so a file holding "a" on one line and
                    // "b" on the next comes back as "ab".
                    while ((readline = br.readLine()) != null) {
                        sb.append(readline);
                    }
                    String str = sb.toString();

                    br.close();
                    mInfo = str;
                } catch (Exception e) {
                    // On a read failure the error is logged and the method returns null, the same
                    // result as when no file exists.
                    Log.e("yx", e.getMessage().toString());
                    Log.e("yx", "crash_log.ini is exception");
                }
            }
        }
        return mInfo ;
    }

    public static void delCrashHandlerInfo(Context mContext) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yx/"+mContext.getPackageName();

            File mDirFile = new File(DIR_PATH);
            File mFile = new File(DIR_PATH+CrashHandlerInfoName);

            if(mDirFile.exists()){
                if (mFile.exists()) {
                    //删除文件
                    mFile.delete();
                }
            }
        }
    }

}

package com.yx.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.yx.gamesdk.base.CommonUtils;

import java.io.File;
import java.io.IOException;

/**
 * 用于游戏截图
 *
 */

public class ScreenshotUtils {

    public static void copytocustompicturelib(Activity context) throws IOException {
        //路径名按照应用名创建..
        File mRecAudioFile = ScreenshotUtils.createFile(context, CommonUtils.getAppName(context),
                System.currentTimeMillis() / 1000 + ".png");
        Falcon.takeScreenshot(context, mRecAudioFile);

        Uri uri = Uri.fromFile(mRecAudioFile);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri );
        context.sendBroadcast(intent);

    }

    public static File createFile(Context context, String path, String
            FileName) throws IOException {
        String strRecAudioPath = getRealPath(context) + "/" + path
                + "/";
        File mFolder = new File(strRecAudioPath);
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }
        File mRecAudioFile = new File(strRecAudioPath, FileName);
        if (!mRecAudioFile.exists()) {
            mRecAudioFile.createNewFile();
        }
        return mRecAudioFile;
    }

    public static String getRealPath(Context context) {
        String recAudioPath=null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            recAudioPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            Log.i("swl", "recAudioPath1 = " + recAudioPath);
        } else {
            recAudioPath = context.getCacheDir().getPath();
            Log.i("swl", "recAudioPath2 = " + recAudioPath);
        }
        return recAudioPath;
    }


}

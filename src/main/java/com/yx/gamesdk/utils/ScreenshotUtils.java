/*
 * Captures the given activity to a PNG file, then broadcasts a media-scan request so the media
 * database picks the file up. createFile first makes a folder named after the app and an empty
 * file inside it. The file is then passed to Falcon.takeScreenshot. The root folder is external
 * storage, or the app's cache directory when storage is not mounted.
 */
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

    /**
     * The file name is the current time in whole seconds, so two shots in the same second map to
     * the same file.
     */
    public static void copytocustompicturelib(Activity context) throws IOException {
        //路径名按照应用名创建..
        File screenshotFile = ScreenshotUtils.createFile(context, CommonUtils.getAppName(context),
                System.currentTimeMillis() / 1000 + ".png");
        Falcon.takeScreenshot(context, screenshotFile);

        Uri uri = Uri.fromFile(screenshotFile);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri );
        context.sendBroadcast(intent);

    }

    public static File createFile(Context context, String path, String
            fileName) throws IOException {
        String folderPath = getRealPath(context) + "/" + path
                + "/";
        File mFolder = new File(folderPath);
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }
        File file = new File(folderPath, fileName);
        if (!file.exists()) {
            // createNewFile is skipped when the file already exists, so an existing file is
            // returned as it is.
            file.createNewFile();
        }
        return file;
    }

    /**
     * Falls back to the app's cache directory when external storage is not mounted.
     */
    public static String getRealPath(Context context) {
        String rootPath=null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            rootPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            Log.i("swl", "recAudioPath1 = " + rootPath);
        } else {
            rootPath = context.getCacheDir().getPath();
            Log.i("swl", "recAudioPath2 = " + rootPath);
        }
        return rootPath;
    }


}

/*
 * Singleton that downloads an update APK into the app's files directory on a background thread,
 * resuming partial files with HTTP Range, and then hands the file to the system installer.
 * download streams the body to disk and posts progress to the main thread. A second thread,
 * started by getDownLoasSpeed, samples the shared byte counter once a second until
 * mIsDownLoadFinish is set. mConn doubles as a busy flag: while it holds a connection a new
 * download call returns at once, and stopConnect disconnects and clears it.
 */
package com.yx.gamesdk.versionupdates;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.yx.gather.SDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadUtils {
    private static DownLoadUtils downloadutils;
    private HttpURLConnection mConn;
    private int percent;
    private double currentLength;
    private double FileLength;
    private boolean mIsDownLoadFinish = false;
    private double startTime;
    private int speed;
    private DownLoadProgress mProgress;
    private double currentTime;
    private File file;
    /**
     * Bytes in the file so far; written by the download thread and read by the speed thread and by
     * the posted progress runnables.
     */
    private double mCurrentLength = 0;

    /**
     * The check and the assignment are not synchronized, so one instance results only when the
     * first calls do not race.
     */
    public static DownLoadUtils getInstance() {
        if (downloadutils == null) {
            downloadutils = new DownLoadUtils();
        }
        return downloadutils;
    }

    /**
     * 下载
     */
    public void downLoadFile(final Activity activity, final String fileUrl, final DownLoadProgress progress) {
        // Network I/O cannot run on Android's main thread; results come back through
        // SDK.runOnMainThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(activity, fileUrl, progress);
            }
        }).start();
    }

    private void download(final Activity activity, final String fileUrl, final DownLoadProgress progress) {
        InputStream is = null;
        OutputStream os = null;
        mProgress = progress;
        mIsDownLoadFinish = false;
        String filePath = activity.getFilesDir().getAbsolutePath() + "/yx/downloads";// 文件保存路径（应用私有目录，其他应用不能替换）

        // The file name is the last /-separated part of the URL, so a URL ending in /game_v2.apk
        // saves to downloads/game_v2.apk; any query string stays in the name.
        final String fileName = filePath + "/" + fileUrl.split("/")[(fileUrl.split("/").length) - 1];

        Log.e("yx", "filePath : " + filePath);

        Log.e("yx", "filename : " + fileName);

        File pathFile = new File(filePath);
        if (!pathFile.exists()) {
            try {
                pathFile.mkdirs();
            } catch (Exception e) {
                Log.e("yx", "创建失败" + fileName);
                e.printStackTrace();
            }
        }
        file = new File(fileName);
        try {
            URL url = new URL(fileUrl);
            // A connection that is still held means a download is running, and this call then ends
            // without any callback.
            if (mConn != null) {
                if (mConn != null)
                    mConn = null;
                if (is != null)
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                if (os != null)
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                return;
            }
            mConn = (HttpURLConnection) url.openConnection();

            mConn.setRequestMethod("GET");

            FileLength = mConn.getContentLength();//文件长度
            if (!file.exists()) {
                file.createNewFile();
            } else {
                // The resume point comes from the file on disk: 4096 bytes of 10000 sends
                // bytes=4096-10000.
                mCurrentLength = (int) file.length();//已下载长度
                Log.e("yx", "还有那么多没下载：" + ((long) FileLength - (long) mCurrentLength));
                // Range has to be set before the request goes out, and getContentLength above
                // already sent one, so a new connection is opened.
                mConn.disconnect();
                mConn = (HttpURLConnection) new URL(fileUrl).openConnection();
                mConn.setRequestMethod("GET");
                mConn.setRequestProperty("Range", "bytes=" + (long) mCurrentLength + "-" + (long) FileLength);

                Log.e("yx", "FileLength : " + (long) FileLength);

                // A complete file reports success right away, with no progress or speed updates.
                if ((long) mCurrentLength == (long) FileLength) {
                    Log.e("yx", "文件已纯在");
                    SDK.getInstance().runOnMainThread(activity, new Runnable() {
                        @Override
                        public void run() {
                            progress.onResult(true);
                        }
                    });
                    //文件已返回成功
                    return;
                }
            }

            int mResCode = mConn.getResponseCode();
            Log.e("yx", "mResCode : " + mResCode);
            if (mResCode == 200 || mResCode == 206) {
                is = mConn.getInputStream();
                // 206 才是续传；200 是完整文件，从头写
                if (mResCode == 200) {
                    mCurrentLength = 0;
                }
                os = new FileOutputStream(file, mResCode == 206);
                //计算平均下载速度
                getDownLoasSpeed(activity);
                int length;
                byte[] buffer = new byte[1024];
                //读取流
                while ((length = is.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                    mCurrentLength += length;
                    // For example, 2,500,000 of 10,000,000 bytes gives 25; the percent is based on
                    // the length from the first response.
                    percent = (int) (((float) (mCurrentLength / FileLength)) * 100);
                    if (progress != null)
                        SDK.getInstance().runOnMainThread(activity, new Runnable() {
                            @Override
                            public void run() {
                                progress.onProgress(percent, file, fileName, (long) mCurrentLength, (long) FileLength);
                            }
                        });
                }
                Log.e("yx", "下载完成mCurrentLength : " + (long) mCurrentLength);
                mIsDownLoadFinish = true;
                if (progress != null)
                    SDK.getInstance().runOnMainThread(activity, new Runnable() {
                        @Override
                        public void run() {
                            progress.onResult(true);
                        }
                    });
            } else {
                // Any other status goes to the catch block, which reports onResult(false) just as
                // a network error does.
                throw new IOException("mResCode : " + mResCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SDK.getInstance().runOnMainThread(activity, new Runnable() {
                @Override
                public void run() {
                    // Set on the main thread, so the speed thread may post one more sample before
                    // it sees the flag.
                    mIsDownLoadFinish = true;
                    progress.onResult(false);
                }
            });
        } finally {
            if (mConn != null)
                mConn = null;
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (os != null)
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * 获取每秒下载的速度
     */
    private void getDownLoasSpeed(final Activity activity) {
        startTime = System.currentTimeMillis();//开始下载时的时间
        currentTime = 0;
        currentLength = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {

                while (!mIsDownLoadFinish) {
                    currentLength = mCurrentLength;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    currentTime = System.currentTimeMillis();
                    // Speed is KB/s over the measured interval: 512,000 bytes gained in 1.0 s
                    // gives 500. startTime moves to the sample time, so each interval starts where
                    // the last one ended.
                    speed = (int) ((((mCurrentLength - currentLength) / ((currentTime - startTime) / 1000)) / 1024));
                    if (mProgress != null)
                        SDK.getInstance().runOnMainThread(activity, new Runnable() {
                            @Override
                            public void run() {
                                mProgress.onSpeed(speed);
                            }
                        });
                    startTime = currentTime;
                }
            }
        }).start();

    }


    /**
     * 安装apk
     */
    public void installApk(Activity activity, File file) {
        // A null file falls back to the last path that download built, which covers a file that
        // was already complete.
        if (file == null)
            file = this.file;
        try {
            //如果文件不存在
            if (!file.exists()) {
                Toast.makeText(activity, "APP安装文件不存在或已损坏", Toast.LENGTH_LONG).show();
            } else {
                Log.e("yx", file + "下载成功，即将安装");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断版本大于等于7.0

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The authority must match a FileProvider declared in the app manifest, and
                    // the read grant lets the installer open the content URI.
                    Uri contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".yxgames.fileProvider", file);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    // 7.0 以下安装器只认 file://：私有目录里的安装包给它可读（目录可进入），其他应用仍不能改写
                    file.setReadable(true, false);
                    file.getParentFile().setExecutable(true, false);
                    // The parent is downloads and the grandparent is yx, the two directories that
                    // download creates under getFilesDir.
                    file.getParentFile().getParentFile().setExecutable(true, false);
                    Uri uri = Uri.fromFile(file);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                }
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭连接
     */
    public void stopConnect() {
        try {
            // Only a connection that has already answered 200 or 206 is disconnected; clearing
            // mConn lets the next download call proceed.
            if (mConn != null && (mConn.getResponseCode() == 200 || mConn.getResponseCode() == 206)) {
                mConn.disconnect();
                mConn = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}

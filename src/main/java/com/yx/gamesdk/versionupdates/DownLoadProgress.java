/*
 * Callbacks through which DownLoadUtils reports percent, byte counts, speed in KB/s and the final
 * result, all posted to the main thread.
 */
package com.yx.gamesdk.versionupdates;

import java.io.File;

public interface DownLoadProgress {
    /**
     * 下载进度
     */
    void onProgress(int progress, File apkFile, String apkName, long currentLenght, long totalLength);
    /**
     * 下载速度
     */
    void onSpeed(int speed);
    /**
     * 下载结果
     */
    void onResult(boolean isSuc);

}

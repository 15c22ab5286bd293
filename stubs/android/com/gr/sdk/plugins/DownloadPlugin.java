// Stand-in for the Gr download plugin (type 6), a third-party update downloader not available here:
// it queues the file with the system DownloadManager.
package com.gr.sdk.plugins;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.solsavio.sdk.pluginInterface.GRDownload;

public class DownloadPlugin implements GRDownload {
    private final Activity activity;

    public DownloadPlugin(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return "download".equals(methodName);
    }

    /**
     * isWifiShow: only over Wi-Fi; isForceUpgrade: the notification stays until the user opens it.
     */
    @Override
    public void download(String url, boolean isWifiShow, boolean isForceUpgrade) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        if (isWifiShow) {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        }
        request.setNotificationVisibility(isForceUpgrade ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                : DownloadManager.Request.VISIBILITY_VISIBLE);
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}

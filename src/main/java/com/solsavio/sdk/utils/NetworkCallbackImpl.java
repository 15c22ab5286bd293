/*
 * On loss of a network, rechecks connectivity on the main thread and shows a toast only when no
 * network remains connected.
 */
package com.solsavio.sdk.utils;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

/**
 * 网络变化监听：断网时提示用户
 */
public class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
    private final Application application;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NetworkCallbackImpl(Application application) {
        this.application = application;
    }

    @Override
    public void onLost(Network network) {
        LogUtil.i("network lost");
        // Posted to the main looper so the toast runs on the main thread, whichever thread
        // delivers onLost.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Another network, such as mobile data after Wi-Fi drops, may still be up; in that
                // case no toast is shown.
                if (!NetWorkUtil.isConnected(application)) {
                    ToastUtils.toastShow(application, "网络连接已断开，请检查网络");
                }
            }
        });
    }
}

// Stand-in for the Gr crash-report plugin (type 13), a crash-report service not available here:
// uncaught exceptions are written to the log with the user and device ids before the default handling.
package com.gr.sdk.plugins;

import android.content.Context;
import android.util.Log;

import com.solsavio.sdk.pluginInterface.GRCrash;

public class CrashPlugin implements GRCrash {
    private String userId;
    private String deviceId;
    private String oaid;

    public CrashPlugin(Context context) {
    }

    @Override
    public void initCrashReport() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e("GrCrash", "user=" + userId + " device=" + deviceId + " oaid=" + oaid, e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }

    @Override
    public void login(String userId) {
        this.userId = userId;
    }

    @Override
    public void logout() {
        userId = null;
    }

    @Override
    public void setDeviceID(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}

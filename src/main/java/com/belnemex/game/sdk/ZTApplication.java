/*
 * Forwards the application's lifecycle callbacks to the ZTSDK singleton, each after the parent
 * class has handled it. In the app's main process only, creation also initialises JLibrary,
 * logging and swallowing any failure. getProcessName finds the current process's name by matching
 * its pid.
 */
package com.belnemex.game.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.yx.gather.YXApplication;

public class ZTApplication extends YXApplication {

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        Log.i("belnemex", "application onConfigurationChanged");
        ZTSDK.getInstance().onAppConfigurationChanged(this, config);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed before ZTSDK is notified, so classes in secondary dex files are
        // loadable when it runs.
        MultiDex.install(this);
        ZTSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ZTSDK.getInstance().onAppCreate(this);
        // equals is called on the package name, so a null process name skips initialisation
        // instead of throwing.
        if (this.getPackageName().equals(getProcessName(this))) {
            try {
                JLibrary.InitEntry(this);
                Log.i("belnemex","oaid 初始化");
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("belnemex","JLibrary.InitEntry(this) Exception"+e.toString());
            }
        }
    }

    // 根据Pid获取进程名
    public static String getProcessName(Context cxt) {
        String processName = null;
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
            // With no early exit, the last matching entry wins, and null is returned when none
            // match or the lookup throws.
            for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
                if (procInfo.pid == pid) {
                    processName = procInfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }
}

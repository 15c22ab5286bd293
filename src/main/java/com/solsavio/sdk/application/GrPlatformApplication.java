/*
 * Caches the Application of the current process, fetched through ActivityThread.currentApplication
 * by reflection. If the lookup fails, it prints the error, returns null and tries again on the
 * next call.
 */
package com.solsavio.sdk.application;

import android.app.Application;

/**
 * 当前进程的 Application（取自 ActivityThread）
 */
public class GrPlatformApplication {
    private static Application app;

    public static Application getApp() {
        if (app == null) {
            try {
                app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return app;
    }
}

// Stand-in for the Gr analytics plugin (type 5), a third-party statistics SDK not available here:
// it records page visits (activity resume/pause with duration) to the log.
package com.gr.sdk.plugins;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.solsavio.sdk.pluginInterface.GRAnalytics;

public class AnalyticsPlugin implements GRAnalytics, Application.ActivityLifecycleCallbacks {
    private long resumedAt;

    public AnalyticsPlugin(Activity activity) {
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedAt = SystemClock.elapsedRealtime();
        Log.i("GrAnalytics", "page start " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.i("GrAnalytics", "page end " + activity.getClass().getSimpleName() + " "
                + (SystemClock.elapsedRealtime() - resumedAt) + " ms");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

// Stand-in for the attribution/analytics back end that LogReportUtils loads by name: it keeps the
// events reported to it in memory (readable through events()) and logs them.
package com.yx.logreport;

import android.app.Activity;
import android.util.Log;

import com.yx.gather.PayParams;

import java.util.ArrayList;
import java.util.List;

public class LogReportSDK extends LogReportAdapter {

    private static final List<String> EVENTS = new ArrayList<>();

    /** The events reported so far, oldest first, e.g. "3:order-1:6:true" (type:order:price:success). */
    public static synchronized List<String> events() {
        return new ArrayList<>(EVENTS);
    }

    private static synchronized void record(String event) {
        EVENTS.add(event);
        Log.i("yx", "report " + event);
    }

    @Override
    public void onResumeReport(Activity activity) {
        record("resume:" + activity.getClass().getSimpleName());
    }

    @Override
    public void onRegisterReport(Activity activity) {
        record(reg + ":" + activity.getClass().getSimpleName());
    }

    @Override
    public void onPayReport(PayParams payParams, String channel, boolean is_succ) {
        record(pay + ":" + payParams.getOrderID() + ":" + payParams.getPrice() + ":" + is_succ);
    }

    @Override
    public void onOrderReport(PayParams payParams, boolean is_succ) {
        record(getOrder + ":" + payParams.getOrderID() + ":" + payParams.getPrice() + ":" + is_succ);
    }
}

// Stand-in for the app-store channel's sign-in and billing SDK: it keeps the launcher activity and
// logs the launch intents handed to it (a platform's sign-in hand-over); it signs no one in and takes
// no payment.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class YSDKApi {

    private static Activity activity;

    public static void onCreate(Activity launcher) {
        activity = launcher;
    }

    public static void onResume(Activity launcher) {
        activity = launcher;
    }

    public static void handleIntent(Intent intent) {
        Log.i("ysdk", "handleIntent " + intent + " on " + activity);
    }
}

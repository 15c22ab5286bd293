/*
 * Receives the result of a SafeManager check and copies its virtual, root and cpu entries into
 * static fields of Constants, where other code reads them.
 */
package com.belnemex.game.sdk;

import android.util.Log;

import com.hardy.safeverify.SafeManager;
import com.belnemex.statistics.entity.Constants;

import org.json.JSONObject;

class SafeVerifyCallback implements SafeManager.CallBack {

    final ZTApplication application;

    SafeVerifyCallback(ZTApplication application) {
        this.application = application;
    }

    @Override
    public void onComplete(JSONObject result) {
        Log.e("belnemex", "" + result);
        // A missing key becomes an empty string or false rather than an error.
        Constants.virtual = result.optString("virtual");
        Constants.root = result.optBoolean("root");
        Constants.cpu = result.optString("cpu");
    }
}

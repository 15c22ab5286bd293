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
    public void onComplete(JSONObject jo) {
        Log.e("belnemex", "" + jo);
        // Results overwrite static Constants fields; missing keys become an empty string or false.
        Constants.virtual = jo.optString("virtual");
        Constants.root = jo.optBoolean("root");
        Constants.cpu = jo.optString("cpu");
    }
}

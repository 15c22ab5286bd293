/*
 * Application subclass that calls each superclass hook first, then forwards attachBaseContext,
 * onConfigurationChanged and onCreate to the GrAPI singleton, and keeps itself in a static field.
 */
package com.dorratia;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.solsavio.sdk.GrAPI;
import com.gr.sdk.BelnemexApplication;

public class DorratiaApplication extends BelnemexApplication {
    private static Application instance;
    public static Application getApplication()
    {
        return instance;
    }

    public void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        GrAPI.getInstance().grOnAppAttachBaseContext(this,base);

    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        GrAPI.getInstance().grOnAppConfigurationChanged(this,newConfig);
    }

    public void onCreate()
    {
        super.onCreate();
        GrAPI.getInstance().grOnAppCreate(this);
        // Assigned last, so getApplication returns null until onCreate has finished.
        instance = this;
    }
}

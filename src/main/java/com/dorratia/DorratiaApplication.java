package com.dorratia;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.solsavio.sdk.GrAPI;
import com.gr.sdk.BelnemexApplication;

public class DorratiaApplication extends BelnemexApplication {
    /**
     * Set only at the end of onCreate. getApplication returns null before that point.
     */
    private static Application instance;
    public static Application getApplication()
    {
        return instance;
    }

    public void attachBaseContext(Context paramContext)
    {
        super.attachBaseContext(paramContext);
        // super runs first so the base context is attached before GrAPI receives it.
        GrAPI.getInstance().grOnAppAttachBaseContext(this,paramContext);

    }

    public void onConfigurationChanged(Configuration paramConfiguration)
    {
        super.onConfigurationChanged(paramConfiguration);
        GrAPI.getInstance().grOnAppConfigurationChanged(this,paramConfiguration);
    }

    public void onCreate()
    {
        super.onCreate();
        // Runs after super.onCreate and before instance is set.
        GrAPI.getInstance().grOnAppCreate(this);
        instance = this;
    }
}

/*
 * Lifecycle hooks forwarded from the game's Activity to a plugin, one method per event, each
 * except onRequestPermissionsResult receiving that Activity.
 */
package com.yx.gather;

import android.app.Activity;
import android.content.Intent;

/**
 * 插件接收游戏 Activity 生命周期的回调
 */
public interface ActivityCallback {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onBackPressed(Activity activity);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    /**
     * Carries no Activity, so an implementation that needs one must keep it from another callback.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}

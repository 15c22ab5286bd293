/*
 * Hosts the game in a single WebView with JavaScript enabled and passes every Activity lifecycle
 * and result callback to the SDK object that DorratiaOpenSDK returns. onCreate sets up the SDK
 * first, with the Application and four ComConst values. It then builds the WebView, sets it as the
 * content, and runs UpdateProxy.initCacheUrl and GameSdkUtils.init. Only then does it load
 * ComConst.GAME_PATH, so both helpers are ready before the page starts. Each override calls super
 * before it forwards.
 */
package com.belretix.mobile.xxsy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorratia.cdk.DorratiaOpenSDK;

/**
 * 游戏主界面: 一个加载 ComConst.GAME_PATH 的 WebView, 生命周期转给 SDK
 */
public class MainActivity extends Activity {
    /**
     * Created in onCreate and handed to GameSdkUtils.init.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onApplication must run before the SDK's onCreate. Both calls go to the same lazily
        // created singleton.
        DorratiaOpenSDK.getInstance().onApplication(getApplication(), ComConst.gameId, ComConst.zoneKey, ComConst.snKey, ComConst.tsKey);
        DorratiaOpenSDK.getInstance().onCreate(this, savedInstanceState);
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        // A WebView turns off scripts and Web Storage (localStorage, sessionStorage) by default,
        // and the game page needs both.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setContentView(webView);
        UpdateProxy.initCacheUrl(this);
        GameSdkUtils.init(this, webView);
        // Loaded last, so the cache URL setup and GameSdkUtils are already in place when the page
        // first runs.
        webView.loadUrl(ComConst.GAME_PATH);
    }

    /**
     * True only when WRITE_EXTERNAL_STORAGE is granted. ContextCompat also covers releases before
     * runtime permissions, where the grant happens at install.
     */
    public boolean hasSdcardPermissions() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onStart() {
        super.onStart();
        DorratiaOpenSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DorratiaOpenSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DorratiaOpenSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DorratiaOpenSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DorratiaOpenSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DorratiaOpenSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DorratiaOpenSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DorratiaOpenSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DorratiaOpenSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DorratiaOpenSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DorratiaOpenSDK.getInstance().onConfigurationChanged(newConfig);
    }
}

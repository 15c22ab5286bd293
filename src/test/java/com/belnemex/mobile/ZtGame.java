package com.belnemex.mobile;

import static org.robolectric.Shadows.shadowOf;
import static testsupport.YxSession.click;

import android.app.Activity;

import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.game.sdk.verify.ZTToken;
import com.yx.gamesdk.utils.Constants;

import org.robolectric.RuntimeEnvironment;

import stubserver.YxBackend;
import testsupport.Wait;
import testsupport.YxSession;

/**
 * The game's side of ZtAPI in a test, joined as BelnemexSDK joins it: the ZtSDKCallBack and the pay
 * listener (keeping every result), and the player's taps on the YX screens below.
 */
final class ZtGame implements ZtConnectSDK.ZtSDKCallBack, ZtAPI.OnPayResultListener {
    final YxSession yx = YxSession.open();
    final Activity activity = yx.activity;
    volatile int initResult = -1, logoutResult = -1, payResult = -1;
    volatile ZTToken token;
    volatile boolean exited;

    /** ztInitSDK (the YX permissions granted) until onInitResult, then YX's privacy notice agreed to. */
    static ZtGame start() {
        YxBackend.reset();
        ZtGame game = new ZtGame();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS);
        ZtAPI.getInstance().setPayResultListener(game);
        ZtAPI.getInstance().ztInitSDK(game.activity, game);
        Wait.until(() -> game.initResult != -1);
        click(game.yx.view("温馨提示"), "yx_tv_webdialog_right");
        return game;
    }

    /** A YX account, then ztLogin and the YX account form, until onLoginResult. */
    ZTToken login(String uname, String pwd) {
        YxBackend.addAccount(uname, pwd, "");
        token = null;
        ZtAPI.getInstance().ztLogin(activity);
        yx.signIn(uname, pwd);
        Wait.until(() -> token != null);
        return token;
    }

    @Override
    public void onExit() {
        exited = true;
    }

    @Override
    public void onInitResult(int code) {
        initResult = code;
    }

    @Override
    public void onLoginResult(ZTToken token) {
        this.token = token;
    }

    @Override
    public void onLogoutResult(int code) {
        logoutResult = code;
    }

    @Override
    public void onPayResult(int code) {
        payResult = code;
    }
}

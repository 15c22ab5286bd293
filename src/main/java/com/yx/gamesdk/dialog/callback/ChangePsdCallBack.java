package com.yx.gamesdk.dialog.callback;

/**
 * SetPsdDialog reports a successful password reset through it.
 */
public interface ChangePsdCallBack {
    void changePsdSucceed();
}

package com.yx.gamesdk.dialog.callback;

/**
 * SwiAccountLoadingDialog: the countdown ran out (log in with the saved account), or the player
 * asked for another account.
 */
public interface SwiAccountCallBack {
    void timeOutLogin();

    void swiAccount();
}

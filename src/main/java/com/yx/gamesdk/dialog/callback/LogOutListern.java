package com.yx.gamesdk.dialog.callback;

/**
 * Tells the user centre that the account was logged out or deleted.
 */
public interface LogOutListern {
    void logOut();
}

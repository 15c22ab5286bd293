/*
 * Anti-addiction plugin contract: a start call taking a type and returning a boolean, the
 * addiction and age-tip displays, and pause.
 */
package com.solsavio.sdk.pluginInterface;

import android.app.Activity;

/**
 * 防沉迷插件（类型9）
 */
public interface GRAddictionCheck {
    void addictionShow(Activity activity, int type);

    void ageWarnTipsShow(Activity activity);

    void ageWarnTipsDismiss(Activity activity);

    void pause();

    boolean start(Activity activity, int type);
}

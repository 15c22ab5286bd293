/*
 * Fallback user implementation. It supports no optional method and reports login as failure code 5
 * through GrSDK.onResult. It passes logout to GrSDK.onLogout, and only logs for exit, role data
 * and agent reports.
 */
package com.solsavio.sdk.imp;

import com.solsavio.sdk.bean.GrAgentReportBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.common.GrUserAdapter;
import com.solsavio.sdk.utils.LogUtil;

/**
 * 没有配置用户插件时的默认用户：无法登录第三方账号，登录报失败，注销只清本地状态
 */
public class GrSimpleDefaultUser extends GrUserAdapter {

    @Override
    public boolean isSupportMethod(String methodName) {
        // Returns false for every method name, so callers that check support skip optional calls.
        return false;
    }

    @Override
    public void login() {
        GrSDK.getInstance().onResult(5, "no user plugin");
    }

    @Override
    public void logout() {
        GrSDK.getInstance().onLogout();
    }

    @Override
    public void exit() {
        LogUtil.i("default user: exit is handled by the game");
    }

    @Override
    public void submitExtraData(GrUserExtraData extraData) {
        LogUtil.i("default user: role data stays with the Gr server");
    }

    @Override
    public void reportAgent(GrAgentReportBean bean) {
        LogUtil.i("default user: no channel to report to");
    }
}

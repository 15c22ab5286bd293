/*
 * Base for GRUser plugins: loginCustom, switchLogin, showAccountCenter and postGiftCode get bodies
 * that only log, so a plugin overrides just what it supports.
 */
package com.solsavio.sdk.common;

import com.solsavio.sdk.pluginInterface.GRUser;
import com.solsavio.sdk.utils.LogUtil;

/**
 * 用户插件适配：插件只实现自己支持的方法，其余方法（isSupportMethod 返回 false 的）只记日志
 */
public abstract class GrUserAdapter implements GRUser {

    private void unsupported(String method) {
        // getClass() returns the runtime subclass, so the log names the actual plugin rather than
        // this adapter.
        LogUtil.i(getClass().getName() + " does not support " + method);
    }

    @Override
    public void loginCustom(String params) {
        unsupported("loginCustom");
    }

    @Override
    public void switchLogin() {
        unsupported("switchLogin");
    }

    @Override
    public void showAccountCenter() {
        unsupported("showAccountCenter");
    }

    @Override
    public void postGiftCode(String code) {
        unsupported("postGiftCode");
    }
}

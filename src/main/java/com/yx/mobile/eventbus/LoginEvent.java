/*
 * An immutable login-screen event carrying an int code, read through getCode.
 */
package com.yx.mobile.eventbus;

/**
 * 登录界面事件：1 登录完成关闭登录框，2 短信不可用回到手机登录
 */
public class LoginEvent {

    private final int code;

    public LoginEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

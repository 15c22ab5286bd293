/*
 * An immutable event carrying one web-page notification name.
 */
package com.yx.mobile.eventbus;

/**
 * 网页界面通知事件（如 "close"：网页支付页已关闭）
 */
public class GetEventNotify {

    public final String event;

    public GetEventNotify(String event) {
        this.event = event;
    }
}

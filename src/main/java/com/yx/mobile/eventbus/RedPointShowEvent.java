/*
 * An immutable event carrying the red-dot state as a string.
 */
package com.yx.mobile.eventbus;

/**
 * 红点显示事件："0" 表示没有未读
 */
public class RedPointShowEvent {

    public final String show;

    public RedPointShowEvent(String show) {
        this.show = show;
    }
}

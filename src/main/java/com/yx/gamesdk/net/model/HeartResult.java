/*
 * Heartbeat response; the action int sits in a nested data object and is read via
 * getData().getAction().
 */
package com.yx.gamesdk.net.model;

/**
 * 心跳：action 1 需实名，2 强制下线
 */
public class HeartResult extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int action;

        public int getAction() {
            return action;
        }
    }
}

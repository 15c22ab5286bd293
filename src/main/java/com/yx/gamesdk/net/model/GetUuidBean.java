/*
 * Each entry of data is a LoginInfo with getters for u and p.
 */
package com.yx.gamesdk.net.model;

import java.util.List;

/**
 * 服务端为本设备保存的账号
 */
public class GetUuidBean extends BaseData {
    private List<LoginInfo> data;

    public List<LoginInfo> getData() {
        return data;
    }
}

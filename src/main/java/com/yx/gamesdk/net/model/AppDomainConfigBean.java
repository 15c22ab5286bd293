/*
 * Read-only view of the initialization config response. It adds a string list, several int
 * switches and string fields to the common ret, msg and sessionid, and exposes them only through
 * getters.
 */
package com.yx.gamesdk.net.model;

import java.util.List;

/**
 * 初始化配置（backDomain.php）：备用域名、隐私弹窗、权限申请与说明
 */
public class AppDomainConfigBean extends BaseData {
    private List<String> lists;
    /**
     * Primitive ints read as 0 when never set.
     */
    private int init;
    private int ystc;
    private String zyurl;
    private int qx;
    private String ysurl;
    private String phonecontent;
    private String storagecontent;

    public List<String> getLists() {
        return lists;
    }

    public int getInit() {
        return init;
    }

    public int getYstc() {
        return ystc;
    }

    public String getZyurl() {
        return zyurl;
    }

    public int getQx() {
        return qx;
    }

    public String getYsurl() {
        return ysurl;
    }

    public String getPhonecontent() {
        return phonecontent;
    }

    public String getStoragecontent() {
        return storagecontent;
    }
}

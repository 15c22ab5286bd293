/*
 * A holder for one role report: server and role identity, role level, creation time and money,
 * tagged by dataType.
 */
package com.yx.gather;

/**
 * 上报的角色数据，dataType 0~5
 */
public class UserExtraData {

    /**
     * Any int is accepted; the 0~5 range is not checked here.
     */
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * Kept as a String here, while PayParams keeps its role level as an int.
     */
    private String roleLevel;
    /**
     * A long with no unit fixed by this class; it stays 0 unless set.
     */
    private long roleCreateTime;
    private String moneyNum;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getMoneyNum() {
        return moneyNum;
    }
}

/*
 * Mutable holder for a game role's details: dataType, server id and name, role id, name and level,
 * currency, creation time, guild id, name, level, leader and rank, power, profession, gender, vip,
 * and an order id with an amount. Nothing is validated or converted, so null or empty strings and
 * any int values pass straight through to whoever reads them. Every field has a setter; every
 * field except orderId and money also has a getter.
 */
package com.solsavio.sdk.bean;

/**
 * 角色信息
 */
public class GrUserExtraData {
    /**
     * Plain int with no range check; any value set is kept as is and printed by toString.
     */
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleName;
    /**
     * roleLevel, moneyNum and vip are strings, so callers pass them already formatted and this
     * class does no numeric parsing or checking.
     */
    private String roleLevel;
    private String roleID;
    private String moneyNum;
    /**
     * Kept as a long so values beyond the int range, such as millisecond-sized numbers, fit
     * without overflow.
     */
    private long roleCreateTime;
    /**
     * Guild fields are all strings and independent; setting guildId does not require or fill
     * guildName, guildLevel or guildLeader.
     */
    private String guildId;
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    /**
     * power, professionid and professionroleid are ints, unlike the string role and guild ids
     * around them, so callers must convert before setting.
     */
    private int power;
    private int professionid;
    private String profession;
    private String gender;
    private int professionroleid;
    private String professionrolename;
    private String vip;
    private String guildroleid;
    private String guildrolename;
    /**
     * orderId and money have setters but no getters here, and toString omits both, so within this
     * class they can be written but not read back.
     */
    private String orderId;
    private int money;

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

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getGuildId() {
        return guildId;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public String getGuildLevel() {
        return guildLevel;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public String getGuildLeader() {
        return guildLeader;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getProfessionid() {
        return professionid;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getProfessionroleid() {
        return professionroleid;
    }

    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    public String getProfessionrolename() {
        return professionrolename;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getGuildroleid() {
        return guildroleid;
    }

    public void setGuildroleid(String guildroleid) {
        this.guildroleid = guildroleid;
    }

    public String getGuildrolename() {
        return guildrolename;
    }

    public void setGuildrolename(String guildrolename) {
        this.guildrolename = guildrolename;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    @Override
    public String toString() {
        // Includes only dataType, serverID, serverName, roleID, roleName, roleLevel and vip;
        // guild, profession, power, gender, money and order fields are not printed.
        return "GrUserExtraData{dataType=" + dataType + ", serverID=" + serverID + ", serverName=" + serverName
                + ", roleID=" + roleID + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", vip=" + vip + "}";
    }
}

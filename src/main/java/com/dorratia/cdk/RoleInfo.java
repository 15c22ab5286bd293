/*
 * Role report from the game page: area, role, level, power, family and VIP grade. There are no
 * setters, so values arrive only through reflection, and absent ones stay null.
 */
package com.dorratia.cdk;

/**
 * 游戏上报的角色信息(由游戏页面传入)
 */
public class RoleInfo {
    private String areaId;
    private String areaName;
    private String roleId;
    private String roleName;
    private Integer roleLevel;
    private Long rolePower;
    /**
     * Spelled familyID here but familyId in PayOrder, and a name-based mapper matches each
     * spelling exactly.
     */
    private String familyID;
    private String familyName;
    private String vipGrade;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public Integer getRoleLevel() {
        return roleLevel;
    }

    public Long getRolePower() {
        return rolePower;
    }

    public String getFamilyID() {
        return familyID;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getVipGrade() {
        return vipGrade;
    }
}

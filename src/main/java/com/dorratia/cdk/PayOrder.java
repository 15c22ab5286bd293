/*
 * Pay order supplied by the game page, with area, family and role details, product, game order
 * number, amount, extension, timestamp and sign. The fields are private and have no setters, so
 * they can only be filled reflectively, for example by a JSON mapper. Any field missing from the
 * input stays null.
 */
package com.dorratia.cdk;

/**
 * 游戏的支付订单(由游戏页面传入)
 */
public class PayOrder {
    private String areaId;
    private String areaName;
    private String familyId;
    private String familyName;
    private String roleId;
    private String roleName;
    /**
     * roleLevel and rolePower are boxed, like amount and timestamp, so a missing value is null
     * rather than zero. Check for null before unboxing.
     */
    private Integer roleLevel;
    private String vipGrade;
    private Long rolePower;
    private String productId;
    private String productName;
    private String productDescribe;
    private String gameOrderNo;
    /**
     * Integer, so it is null when the page leaves it out.
     */
    private Integer amount;
    private String extension;
    private Long timestamp;
    private String sign;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getFamilyName() {
        return familyName;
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

    public String getVipGrade() {
        return vipGrade;
    }

    public Long getRolePower() {
        return rolePower;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDescribe() {
        return productDescribe;
    }

    public String getGameOrderNo() {
        return gameOrderNo;
    }

    public Integer getAmount() {
        return amount;
    }

    public String getExtension() {
        return extension;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}

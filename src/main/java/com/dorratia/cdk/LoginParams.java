/*
 * Plain holder for the values given to the game after a login is verified: two open ids, a
 * timestamp and a sign. Each field stays null or zero until its setter is called.
 */
package com.dorratia.cdk;

/**
 * 登录验证成功后给游戏的参数
 */
public class LoginParams {
    private String openId;
    private String snOpenId;
    private int timestamp;
    private String sign;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getSnOpenId() {
        return snOpenId;
    }

    public void setSnOpenId(String snOpenId) {
        this.snOpenId = snOpenId;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}

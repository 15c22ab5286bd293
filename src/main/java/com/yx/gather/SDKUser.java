/*
 * A holder for a logged-in player: the numeric SDK user ID and name, a third-party ID and name, a
 * token and an extension string, with no validation.
 */
package com.yx.gather;

import com.yx.gamesdk.net.model.BaseData;

/**
 * SDK的玩家（YX登录后由会话填充，第三方登录时由 extLogin 返回的 JSON 解析）
 */
public class SDKUser extends BaseData {

    /**
     * userID is an int while thirdUserID is a String, so third-party IDs keep whatever format they
     * have.
     */
    private int userID;
    private String username;
    private String thirdUserID;
    private String thirdUsername;
    /**
     * Stored as given; nothing here checks expiry or emptiness.
     */
    private String token;
    private String extension;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getThirdUserID() {
        return thirdUserID;
    }

    public void setThirdUserID(String thirdUserID) {
        this.thirdUserID = thirdUserID;
    }

    public void setThirdUsername(String thirdUsername) {
        this.thirdUsername = thirdUsername;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}

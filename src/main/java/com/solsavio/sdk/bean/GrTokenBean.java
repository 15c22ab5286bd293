/*
 * Server's login verification result: success flag, user id and name, SDK-side user id and name,
 * token, channelID, extension, msg and verified_pop. suc defaults to false, so an object whose
 * fields were never set reports failure through isSuc. Most fields have both getter and setter,
 * but channelID, msg and verified_pop can only be read and extension can only be set.
 */
package com.solsavio.sdk.bean;

/**
 * 登录验证结果（服务端返回），空对象表示验证失败
 */
public class GrTokenBean {
    private boolean suc;
    private int userID;
    private String username;
    private String sdkUserID;
    private String sdkUsername;
    private String token;
    private int channelID;
    private String extension;
    private String msg;
    private int verified_pop;

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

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

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getChannelID() {
        return channelID;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getMsg() {
        return msg;
    }

    public int getVerified_pop() {
        return verified_pop;
    }

    @Override
    public String toString() {
        // Leaves out token and verified_pop, so printing or logging this object never includes the
        // token value.
        return "GrTokenBean{suc=" + suc + ", userID=" + userID + ", username=" + username + ", sdkUserID=" + sdkUserID
                + ", sdkUsername=" + sdkUsername + ", channelID=" + channelID + ", extension=" + extension + ", msg=" + msg + "}";
    }
}

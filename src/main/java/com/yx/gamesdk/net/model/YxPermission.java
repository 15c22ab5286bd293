/*
 * Mutable state for one permission group: title and content describe it, permissions lists the
 * names, and firstRequest and result track progress.
 */
package com.yx.gamesdk.net.model;

/**
 * 一组权限及申请前的说明；result -100 未处理、1 已授权、-1 被拒绝
 */
public class YxPermission {
    private String title;
    private String content;
    private String[] permissions;
    /**
     * Starts true for a new object and changes only through setFirstRequest.
     */
    private boolean firstRequest = true;
    private int result = -100;
    /**
     * No setter exists, so objects built in code keep 1 and show the explanation first.
     */
    private int isShowDialog = 1;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public boolean isFirstRequest() {
        return firstRequest;
    }

    public void setFirstRequest(boolean firstRequest) {
        this.firstRequest = firstRequest;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * 1 先显示说明弹窗，0 直接申请
     */
    public int getIsShowDialog() {
        return isShowDialog;
    }
}

/*
 * Share payload of title, content text and url, exposed through getters only, with no setters.
 */
package com.solsavio.sdk.bean;

/**
 * 分享内容
 */
public class GrShareBean {
    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}

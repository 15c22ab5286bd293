/*
 * One gift entry. It does not extend BaseData and appears as an element of GiftFragmentJBean's
 * list rather than as a response itself.
 */
package com.yx.gamesdk.net.model;

/**
 * 礼包：had 1 已领取（code 为礼包码），num 剩余量，hd 礼包id
 */
public class GiftDatas {
    private String hd;
    private String name;
    private String content;
    /**
     * Remaining amount kept as a string; convert it before doing arithmetic.
     */
    private String num;
    private String e_date;
    private String img;
    /**
     * Only had is an int, so compare it with 1 numerically; hd and num are strings.
     */
    private int had;
    private String code;

    public String getHd() {
        return hd;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getNum() {
        return num;
    }

    public String getE_date() {
        return e_date;
    }

    public String getImg() {
        return img;
    }

    public int getHad() {
        return had;
    }

    public String getCode() {
        return code;
    }
}

/*
 * Response carrying one gift code string next to the common ret and msg.
 */
package com.yx.gamesdk.net.model;

public class GiftCodeJBean extends BaseData {
    private String code;

    public String getCode() {
        return code;
    }
}

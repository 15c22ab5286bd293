/*
 * Gift-list response; each element of data is a GiftDatas entry.
 */
package com.yx.gamesdk.net.model;

import java.util.List;

public class GiftFragmentJBean extends BaseData {
    private List<GiftDatas> data;

    public List<GiftDatas> getData() {
        return data;
    }
}

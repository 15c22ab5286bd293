/*
 * Response with a lists field of strings, shaped like the lists in AppDomainConfigBean.
 */
package com.yx.gamesdk.net.model;

import java.util.List;

public class TjDomainConfigBean extends BaseData {
    private List<String> lists;

    public List<String> getLists() {
        return lists;
    }
}

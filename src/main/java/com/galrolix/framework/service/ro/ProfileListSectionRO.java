/*
 * Named section whose items are profile summaries. orderNum is boxed, and nothing here sorts by
 * it.
 */
package com.galrolix.framework.service.ro;

import java.util.List;

public class ProfileListSectionRO {

    private String name;
    private Integer orderNum;
    private List<ProfileListItemRO> items;

    public String getName() {
        return name;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public List<ProfileListItemRO> getItems() {
        return items;
    }
}

/*
 * Named section of a full profile list. Nothing here sorts sections or items by orderNum, so the
 * list order stays as given.
 */
package com.galrolix.framework.service.ro;

import java.util.List;

public class ProfileFullListSectionRO {

    private String name;
    private Integer orderNum;
    private List<ProfileFullListItemRO> items;

    public String getName() {
        return name;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public List<ProfileFullListItemRO> getItems() {
        return items;
    }
}

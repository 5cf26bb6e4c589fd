/*
 * Header row that holds only a name; items point back to it through ProfileListItem.setSection.
 */
package com.galrolix.framework.model.vo;

/**
 * Section header row of a profile list.
 */
public class ProfileListSection implements IProfileListElement {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

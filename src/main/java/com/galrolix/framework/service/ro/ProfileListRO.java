/*
 * Sectioned list of ProfileListItemRO summaries. Only key and updated have setters, so a caller
 * can build a list that holds just those two, with name, description and sections left null.
 */
package com.galrolix.framework.service.ro;

import java.util.Date;
import java.util.List;

/**
 * A profile list in sections. updated is the date of the copy the client holds.
 */
public class ProfileListRO {

    private String key;
    private String name;
    private String description;
    private Date updated;
    private boolean displayFastScroll;
    private List<ProfileListSectionRO> sections;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public boolean getDisplayFastScroll() {
        return displayFastScroll;
    }

    /**
     * Returns the held list itself, so changes made through it alter this object; it is null when
     * no sections were set.
     */
    public List<ProfileListSectionRO> getSections() {
        return sections;
    }
}

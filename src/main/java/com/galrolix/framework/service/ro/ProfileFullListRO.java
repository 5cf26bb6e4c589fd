/*
 * Same shape as ProfileListRO, but its sections hold ProfileFullListItemRO, so each item is a
 * whole ProfileRO with an order number. Every field is read-only.
 */
package com.galrolix.framework.service.ro;

import java.util.Date;
import java.util.List;

/**
 * A profile list with full profiles, in sections.
 */
public class ProfileFullListRO {

    private String key;
    private String name;
    private String description;
    private Date updated;
    private boolean displayFastScroll;
    private List<ProfileFullListSectionRO> sections;

    public String getKey() {
        return key;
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

    /**
     * Uses a get prefix for a primitive boolean, which reads false when no value was set.
     */
    public boolean getDisplayFastScroll() {
        return displayFastScroll;
    }

    public List<ProfileFullListSectionRO> getSections() {
        return sections;
    }
}

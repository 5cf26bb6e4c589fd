/*
 * Adds to the inherited profile data a reference back to its section header, so a row can be
 * grouped under the section it belongs to.
 */
package com.galrolix.framework.model.vo;

/**
 * Profile row of a profile list, attached to the section it is shown under.
 */
public class ProfileListItem extends ProfileSummary implements IProfileListElement {

    private ProfileListSection section;

    public ProfileListSection getSection() {
        return section;
    }

    public void setSection(ProfileListSection section) {
        this.section = section;
    }
}

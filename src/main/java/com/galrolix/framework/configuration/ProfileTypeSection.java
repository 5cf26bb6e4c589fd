/*
 * Describes one list section on a profile page: its type, title, the profile type it lists, the
 * cell class for its rows and whether the parent name is shown. Two shorthand constructors fix the
 * type to CHILDREN or PARENT; any other type needs the full constructor. Fields are private and
 * have no setters, so a section cannot change after construction.
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.adapter.cell.ProfileBaseCell;

public class ProfileTypeSection {

    public static enum ProfileTypeSectionType {
        CHILDREN,
        PARENT,
        PUBLIC_SUBSCRIBERS,
        PUBLIC_SUBSCRIBED,
        OWNER,
        PROFILE_LIST_KEY
    }

    /**
     * Null for sections built with the PARENT shorthand.
     * ProfileTypeConfiguration.getSectionProfilType skips such sections.
     */
    private String profileType;
    private String title;
    private boolean displayParentName;
    private ProfileTypeSectionType type;
    private Class<? extends ProfileBaseCell> profileCell;

    public ProfileTypeSection(ProfileTypeSectionType type, String title, String profileType, Class<? extends ProfileBaseCell> profileCell, boolean displayParentName) {
        this.type = type;
        this.title = title;
        this.profileType = profileType;
        this.profileCell = profileCell;
        this.displayParentName = displayParentName;
    }

    // Section child of type CHILDREN
    public ProfileTypeSection(String title, String profileType, Class<? extends ProfileBaseCell> profileCell, boolean displayParentName) {
        this(ProfileTypeSectionType.CHILDREN, title, profileType, profileCell, displayParentName);
    }

    // Section child of type PARENT
    public ProfileTypeSection(String title, Class<? extends ProfileBaseCell> profileCell, boolean displayParentName) {
        // Passes null as profileType, so this section can never be found by profile type.
        this(ProfileTypeSectionType.PARENT, title, null, profileCell, displayParentName);
    }

    public ProfileTypeSectionType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getProfileType() {
        return profileType;
    }

    public Class<? extends ProfileBaseCell> getProfileCell() {
        return profileCell;
    }

    public boolean isDisplayParentName() {
        return displayParentName;
    }
}

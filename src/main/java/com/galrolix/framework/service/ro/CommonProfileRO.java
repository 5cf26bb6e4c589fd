/*
 * Holds the profile data shared by several server views: identity and names, three descriptions,
 * contacts, gender, birth date, zone, location, and image and share links. Every field is
 * read-only apart from birthDate, which has a setter so callers can replace it after mapping.
 */
package com.galrolix.framework.service.ro;

import java.util.Date;

/**
 * Profile fields shared by the profile views the server returns.
 */
public class CommonProfileRO {

    /**
     * Boxed fields such as profileId and zoneId are null when the reply leaves them out. Unboxing
     * them without a check throws a NullPointerException.
     */
    private Long profileId;
    /**
     * type is a plain String, unlike the enum used for gender, so any value from the server is
     * kept as it is.
     */
    private String type;
    private String displayName;
    private String firstname;
    private String lastname;
    private String name;
    private String name2;
    private String name3;
    private String name4;
    private String companyName;
    private String description;
    private String description2;
    private String description3;
    private String email;
    private String formattedPhone;
    private String formattedPhone2;
    private String website;
    /**
     * Reuses the gender enum nested in ProfileInfoRO.
     */
    private ProfileInfoRO.GenderRO gender;
    private Date birthDate;
    private Long zoneId;
    /**
     * A LocationRO, so the location can be passed on by itself in a Bundle as a Parcelable.
     */
    private LocationRO location;
    private String thumbnailUrl;
    private String pictureUrl;
    private String shareUrl;

    public Long getProfileId() {
        return profileId;
    }

    public String getType() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getName() {
        return name;
    }

    public String getName2() {
        return name2;
    }

    public String getName3() {
        return name3;
    }

    public String getName4() {
        return name4;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription2() {
        return description2;
    }

    public String getDescription3() {
        return description3;
    }

    public String getEmail() {
        return email;
    }

    public String getFormattedPhone() {
        return formattedPhone;
    }

    public String getFormattedPhone2() {
        return formattedPhone2;
    }

    public String getWebsite() {
        return website;
    }

    public ProfileInfoRO.GenderRO getGender() {
        return gender;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    /**
     * The Date is stored as given, not copied, so later changes to that object show through here.
     */
    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public Long getZoneId() {
        return zoneId;
    }

    public LocationRO getLocation() {
        return location;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}

/*
 * Links a matched profile to the kind of field that matched and to the matched text in detail.
 * Sorting a list of items puts them in display name order.
 */
package com.galrolix.framework.model.vo;

import com.galrolix.framework.dao.entity.ProfileEntity;

/**
 * Profile found by the quick search, with the field it matched on and a snippet of that field.
 * Items sort by the profile's display name.
 */
public class SearchItem implements Comparable<SearchItem> {

    /**
     * One constant per profile field the search can match; type records which one matched.
     */
    public enum ItemType {
        PHONE,
        COMPANY,
        EMAIL,
        DESCRIPTION,
        FIRSTNAME,
        LASTNAME,
        DISPLAYNAME
    }

    private ItemType type;
    private ProfileEntity profile;
    private String detail;

    public ItemType getType() {
        return type;
    }

    public void setType(ItemType type) {
        this.type = type;
    }

    public ProfileEntity getProfile() {
        return profile;
    }

    public void setProfile(ProfileEntity profile) {
        this.profile = profile;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public int compareTo(SearchItem another) {
        // String.compareTo compares UTF-16 code units, so the order is case-sensitive: "Beta"
        // sorts before "alpha". Both items must have a profile set.
        return profile.getDisplayName().compareTo(another.getProfile().getDisplayName());
    }
}

/*
 * Read-only record of one search hit: a flat subset of profile fields plus a LocationRO and a
 * distance, set through reflection and exposed by getters. The nested enums name sort choices, and
 * SortOrderRO has only DESC, so a field of that type is either null or DESC.
 */
package com.galrolix.framework.service.ro;

import java.util.Date;

/**
 * One profile found by a search.
 */
public class ProfileSearchResultRO {

    private Long profileId;
    private String key;
    private String type;
    private String displayName;
    private String name;
    /**
     * Carries the parent name but, unlike parent2, no parent id, so code cannot reach the first
     * parent from this record alone.
     */
    private String parentName;
    private Long parent2Id;
    private String parent2Name;
    private Long ownerId;
    private String thumbnailUrl;
    private String color;
    private Date updated;
    private Date startDate;
    private Date endDate;
    private Boolean fullDay;
    private LocationRO location;
    /**
     * Boxed, so it is null when no distance was given; unboxing a null throws
     * NullPointerException.
     */
    private Long distance;
    private Integer commonUserSubscriptionsCount;
    private Integer publicSubscribersCount;
    private FriendshipRO.SubscriptionStatusRO subscriptionStatus;
    private String subscriptionComment;
    private Long subscriptionScore;

    public Long getProfileId() {
        return profileId;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return name;
    }

    public String getParentName() {
        return parentName;
    }

    public Long getParent2Id() {
        return parent2Id;
    }

    public String getParent2Name() {
        return parent2Name;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getColor() {
        return color;
    }

    public Date getUpdated() {
        return updated;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Boolean getFullDay() {
        return fullDay;
    }

    public LocationRO getLocation() {
        return location;
    }

    public Long getDistance() {
        return distance;
    }

    public Integer getCommonUserSubscriptionsCount() {
        return commonUserSubscriptionsCount;
    }

    public Integer getPublicSubscribersCount() {
        return publicSubscribersCount;
    }

    public FriendshipRO.SubscriptionStatusRO getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public String getSubscriptionComment() {
        return subscriptionComment;
    }

    public Long getSubscriptionScore() {
        return subscriptionScore;
    }

    /**
     * Two sort keys; nothing in this class sorts by them.
     */
    public enum SortFieldRO {
        UPDATED, LASTNAME;
    }

    public enum SortOrderRO {
        DESC;
    }
}

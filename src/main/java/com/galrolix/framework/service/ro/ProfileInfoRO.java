/*
 * Read-only profile summary with getters only, filled through reflection. Boxed fields such as
 * price, fullDay and the counts are null when absent, while notification is a primitive that reads
 * false. ProfileRO declares its own fields with many of these names instead of reusing them, and
 * ProfileListItemRO extends this class with an order number.
 */
package com.galrolix.framework.service.ro;

import java.util.Date;

/**
 * Summary of a profile as it appears in lists.
 */
public class ProfileInfoRO {

    private Long profileId;
    private String type;
    /**
     * parentId, parent2Id and ownerId each sit beside a name field; nothing here keeps an id and
     * its name consistent.
     */
    private Long parentId;
    private String parentName;
    private Long parent2Id;
    private String parent2Name;
    private Long ownerId;
    private String ownerName;
    private String displayName;
    private String name;
    private String name2;
    private String name3;
    private String name4;
    private String phone;
    private String website;
    private String color;
    private String thumbnailUrl;
    private String coverUrl;
    private Date updated;
    private Date startDate;
    private Date endDate;
    /**
     * A Boolean, so it has three states; unboxing it, as in if (info.getFullDay()), throws
     * NullPointerException when it is null.
     */
    private Boolean fullDay;
    /**
     * Boxed Float, so null is distinct from a price of 0.
     */
    private Float price;
    private Integer subscribersMax;
    private Integer scoring;
    private Integer publicSubscribersCount;
    private String locationProfileName;
    /**
     * SuggestionEnumRO has one constant, so this is either null or ADVERTISED.
     */
    private SuggestionEnumRO suggestion;
    private FriendshipRO.SubscriptionStatusRO subscriptionStatus;
    private String subscriptionComment;
    private Long subscriptionScore;
    private boolean notification;

    public Long getProfileId() {
        return profileId;
    }

    public String getType() {
        return type;
    }

    public Long getParentId() {
        return parentId;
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

    public String getOwnerName() {
        return ownerName;
    }

    public String getDisplayName() {
        return displayName;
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

    public String getPhone() {
        return phone;
    }

    public String getWebsite() {
        return website;
    }

    public String getColor() {
        return color;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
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

    public Float getPrice() {
        return price;
    }

    public Integer getSubscribersMax() {
        return subscribersMax;
    }

    public Integer getScoring() {
        return scoring;
    }

    public Integer getPublicSubscribersCount() {
        return publicSubscribersCount;
    }

    public String getLocationProfileName() {
        return locationProfileName;
    }

    public SuggestionEnumRO getSuggestion() {
        return suggestion;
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

    public boolean isNotification() {
        return notification;
    }

    public enum GenderRO {
        MALE, FEMALE;
    }

    public enum SuggestionEnumRO {
        ADVERTISED;
    }
}

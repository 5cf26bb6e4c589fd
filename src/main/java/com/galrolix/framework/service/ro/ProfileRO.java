/*
 * Full profile record, read-only except for phone, which setPhone can replace. It declares its own
 * copies of many fields that ProfileInfoRO also has, with the same names and types, so a field
 * added or changed in one class is not seen in the other. Related profiles come both as id lists
 * and as ProfileInfoRO lists, next to separate counts. Every list and map getter returns the held
 * object, not a copy, so a caller that changes it changes this profile.
 */
package com.galrolix.framework.service.ro;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Full profile as the server returns it.
 */
public class ProfileRO extends CommonProfileRO {

    private String key;
    private Long parentId;
    private String parentName;
    private Long parent2Id;
    private String parent2Name;
    private Long ownerId;
    private String ownerName;
    /**
     * May be null; code that iterates it must check first, as with every list and map here.
     */
    private List<Long> adminIds;
    private String analyticsName;
    private String phone;
    private String fax;
    private String blog;
    private String color;
    private String coverUrl;
    private String originalUrl;
    private String videoUrl;
    private String talkId;
    private String lastPost;
    private Date updated;
    private Date startDate;
    private Date endDate;
    /**
     * Boolean, Float and Integer fields here are boxed: null means no value, and unboxing one, as
     * in if (profile.getPostEnabled()), throws NullPointerException.
     */
    private Boolean fullDay;
    private Float price;
    private Integer subscribersMax;
    private Integer scoring;
    private Boolean postEnabled;
    private Long locationProfileId;
    private String locationProfileName;
    /**
     * Uses the enum from ProfileInfoRO, so it is either null or ADVERTISED.
     */
    private ProfileInfoRO.SuggestionEnumRO suggestion;
    private FriendshipRO.SubscriptionStatusRO subscriptionStatus;
    private String subscriptionComment;
    private Long subscriptionScore;
    /**
     * Primitive, so it reads false when no value was set.
     */
    private boolean notification;
    /**
     * Counts are held apart from the lists below; nothing here keeps, say, publicSubscribersCount
     * equal to the size of publicSubscribers.
     */
    private Integer publicSubscribersCount;
    private Integer publicSubscribersMaybeCount;
    private Integer commonUserSubscriptionsCount;
    private Integer subscribedUsersCount;
    private Integer subscribedCount;
    /**
     * Maps a string key to a count; a missing key gives null from get, not zero.
     */
    private Map<String, Integer> subscribedTypeCount;
    private Integer mediasCount;
    /**
     * Id and object lists come in pairs only for publicSubscribed and children; publicFriendIds
     * has no object list and publicSubscribers has no id list.
     */
    private List<Long> publicSubscribedIds;
    private List<ProfileInfoRO> publicSubscribed;
    private List<Long> publicFriendIds;
    private List<ProfileInfoRO> publicSubscribers;
    private List<Long> childrenIds;
    private List<ProfileInfoRO> children;
    private List<FunctionRO> functionList;
    private List<MediaRO> medias;

    public String getKey() {
        return key;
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

    public List<Long> getAdminIds() {
        return adminIds;
    }

    public String getAnalyticsName() {
        return analyticsName;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * The only setter, so phone is the one field that can change after the profile is filled.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public String getBlog() {
        return blog;
    }

    public String getColor() {
        return color;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTalkId() {
        return talkId;
    }

    public String getLastPost() {
        return lastPost;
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

    public Boolean getPostEnabled() {
        return postEnabled;
    }

    public Long getLocationProfileId() {
        return locationProfileId;
    }

    public String getLocationProfileName() {
        return locationProfileName;
    }

    public ProfileInfoRO.SuggestionEnumRO getSuggestion() {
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

    public Integer getPublicSubscribersCount() {
        return publicSubscribersCount;
    }

    public Integer getPublicSubscribersMaybeCount() {
        return publicSubscribersMaybeCount;
    }

    public Integer getCommonUserSubscriptionsCount() {
        return commonUserSubscriptionsCount;
    }

    public Integer getSubscribedUsersCount() {
        return subscribedUsersCount;
    }

    public Integer getSubscribedCount() {
        return subscribedCount;
    }

    public Map<String, Integer> getSubscribedTypeCount() {
        return subscribedTypeCount;
    }

    public Integer getMediasCount() {
        return mediasCount;
    }

    public List<Long> getPublicSubscribedIds() {
        return publicSubscribedIds;
    }

    public List<ProfileInfoRO> getPublicSubscribed() {
        return publicSubscribed;
    }

    public List<Long> getPublicFriendIds() {
        return publicFriendIds;
    }

    public List<ProfileInfoRO> getPublicSubscribers() {
        return publicSubscribers;
    }

    public List<Long> getChildrenIds() {
        return childrenIds;
    }

    public List<ProfileInfoRO> getChildren() {
        return children;
    }

    public List<FunctionRO> getFunctionList() {
        return functionList;
    }

    public List<MediaRO> getMedias() {
        return medias;
    }
}

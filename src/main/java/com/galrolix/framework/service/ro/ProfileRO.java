package com.galrolix.framework.service.ro;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Full profile as the server returns it.
 */
public class ProfileRO {

    private Long profileId;
    private String key;
    private String type;
    private Long parentId;
    private String parentName;
    private Long parent2Id;
    private String parent2Name;
    private Long ownerId;
    private String ownerName;
    private List<Long> adminIds;
    private Long zoneId;
    private String displayName;
    private String analyticsName;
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
    private String phone;
    private String formattedPhone;
    private String formattedPhone2;
    private String fax;
    private String website;
    private String blog;
    private String color;
    private String thumbnailUrl;
    private String pictureUrl;
    private String coverUrl;
    private String originalUrl;
    private String videoUrl;
    private String shareUrl;
    private String talkId;
    private String lastPost;
    private ProfileInfoRO.GenderRO gender;
    private Date birthDate;
    private Date updated;
    private Date startDate;
    private Date endDate;
    private Boolean fullDay;
    private Float price;
    private Integer subscribersMax;
    private Integer scoring;
    private Boolean postEnabled;
    private LocationRO location;
    private Long locationProfileId;
    private String locationProfileName;
    private ProfileInfoRO.SuggestionEnumRO suggestion;
    private FriendshipRO.SubscriptionStatusRO subscriptionStatus;
    private String subscriptionComment;
    private Long subscriptionScore;
    private boolean notification;
    private Integer publicSubscribersCount;
    private Integer publicSubscribersMaybeCount;
    private Integer commonUserSubscriptionsCount;
    private Integer subscribedUsersCount;
    private Integer subscribedCount;
    private Map<String, Integer> subscribedTypeCount;
    private Integer mediasCount;
    private List<Long> publicSubscribedIds;
    private List<ProfileInfoRO> publicSubscribed;
    private List<Long> publicFriendIds;
    private List<ProfileInfoRO> publicSubscribers;
    private List<Long> childrenIds;
    private List<ProfileInfoRO> children;
    private List<FunctionRO> functionList;
    private List<MediaRO> medias;

    public Long getProfileId() {
        return profileId;
    }

    public String getKey() {
        return key;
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

    public List<Long> getAdminIds() {
        return adminIds;
    }

    public Long getZoneId() {
        return zoneId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAnalyticsName() {
        return analyticsName;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFormattedPhone() {
        return formattedPhone;
    }

    public String getFormattedPhone2() {
        return formattedPhone2;
    }

    public String getFax() {
        return fax;
    }

    public String getWebsite() {
        return website;
    }

    public String getBlog() {
        return blog;
    }

    public String getColor() {
        return color;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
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

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTalkId() {
        return talkId;
    }

    public String getLastPost() {
        return lastPost;
    }

    public ProfileInfoRO.GenderRO getGender() {
        return gender;
    }

    public Date getBirthDate() {
        return birthDate;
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

    public LocationRO getLocation() {
        return location;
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

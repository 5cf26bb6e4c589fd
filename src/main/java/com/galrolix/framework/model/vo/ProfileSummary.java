/*
 * A profile record with nested parent and owner summaries. The thumbnail Uri is derived from its
 * URL. The subscription status read back prefers the shared FriendshipModel entry stored under
 * profileId over the local field. Setting a status writes it into that model unless it is
 * UNDEFINED.
 */
package com.galrolix.framework.model.vo;

import android.net.Uri;
import android.text.TextUtils;

import com.galrolix.framework.audio.TrackListInfo;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.model.FriendshipModel;
import com.galrolix.framework.service.ro.ProfileInfoRO;

import java.util.Date;
import java.util.List;

public class ProfileSummary {

	protected Long ownerId;
	protected String thumbnailUrl;
	/**
	 * Only assigned by setThumbnailUrl and never cleared by it.
	 */
	protected Uri thumbnailUri;
	protected String coverUrl;
	protected String type;
	protected ProfileInfoRO.SuggestionEnumRO suggestion;
	protected boolean subscribed;
	protected boolean favorite;
	protected String displayName;
	protected String parentName;
	protected Long zoneId;
	protected String profileName;
	protected String profileName2;
	protected String profileName3;
	protected String profileName4;
	protected String locationProfileName;
	protected String key;
	protected Long profileId;
	protected String description;
	protected String description2;
	protected String description3;
	protected String profileWebSite;
	protected Date updated;
	/**
	 * The boxed fields here and below (Float, Integer, Long, Boolean) stay null until set, so
	 * callers must null-check before unboxing.
	 */
	protected Float price;
	protected Integer subscribersMax;
	protected String talkId;
	/**
	 * Nested summaries, so a profile can reference its parent, a second parent and its owner. The
	 * name strings parentName, parent2Name and ownerName are set separately and are not read from
	 * these objects.
	 */
	protected ProfileSummary parent;
	protected ProfileSummary parent2;
	protected ProfileSummary owner;
	protected String ownerName;
	protected String analyticsName;
	protected String color;
	protected String companyName;
	protected Boolean postEnabled;
	
	/**
	 * Flags read through the hasPhone, hasAddress, hasEmail and hasWebsite getters, and false
	 * until set.
	 */
	protected boolean phone;
	protected boolean address;
	protected boolean email;
	protected boolean notification;
	protected boolean website;
	protected Integer publicSubscribersCount;

	protected  Integer scoring;
	protected  Integer commonUserSubscriptionsCount;


	protected  ProfileInfoRO.GenderRO gender;



	/**
	 * Null until setProfileFunctions is called. There is no empty default.
	 */
	private List<Function> profileFunctions;

	protected Date startDate;
	protected Date endDate;
	protected Boolean fullDay;


	/**
	 * Null until setTrackListInfos is called.
	 */
	private List<TrackListInfo> trackListInfos;

	//Setting the state that shows the profile's subscription
	protected SubscriptionStatus subscriptionStatus;

	protected Date birthDate;

	protected String parent2Name;

	private Long subscriptionScore;
	private String subscriptionComment;
	protected Long parent2Id;



	public String getParent2Name() {
		return parent2Name;
	}

	public void setParent2Name(String parent2Name) {
		this.parent2Name = parent2Name;
	}

	public String getProfileName3() {
		return profileName3;
	}
	public void setProfileName3(String name) {
		this.profileName3 = name;
	}
	public String getProfileName4() {
		return profileName4;
	}
	public void setProfileName4(String name) {
		this.profileName4 = name;
	}

	public ProfileSummary getParent2() {
		return parent2;
	}
	public void setParent2(ProfileSummary parent2) {
		this.parent2 = parent2;
	}

	public String getProfileWebSite() {
		return profileWebSite;
	}
	public void setProfileWebSite(String profileWebSite) {
		this.profileWebSite = profileWebSite;
	}

	public Float getPrice() {
		return price;
	}
	public void setPrice(Float price) {
		this.price = price;
	}

	public Integer getSubscribersMax() {
		return subscribersMax;
	}
	public void setSubscribersMax(Integer subscribersMax) {
		this.subscribersMax = subscribersMax;
	}


	public String getOwnerName(){
		return ownerName;
	}
	public void setOwnerName(String ownerName){
		this.ownerName = ownerName;
	}


	public String getAnalyticsName(){
		return analyticsName;
	}
	public void setAnalyticsName(String analyticsName){
		this.analyticsName = analyticsName;
	}


	public String getLocationProfileName() {
		return locationProfileName;
	}
	public void setLocationProfileName(String locationProfileName) {
		this.locationProfileName = locationProfileName;
	}

	public ProfileSummary getOwner() {
		return owner;
	}
	public void setOwner(ProfileSummary parent) {
		this.owner = parent;
	}

	public Long getProfileId() {
		return profileId;
	}
	public void setProfileId(Long profileId) {
		this.profileId = profileId;
	}

	public Date getUpdated() {
		return updated;
	}
	public void setUpdated(Date updated) {
		this.updated = updated;
	}

	public ProfileSummary getParent() {
		return parent;
	}
	public void setParent(ProfileSummary parent) {
		this.parent = parent;
	}

	public String getType() {
		return type;
	}
	public void setType(String section) {
		this.type = section;
	}

	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}


	public String getParentName() {
		return parentName;
	}
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}


	public String getProfileName() {
		return profileName;
	}
	public void setProfileName(String display_name) {
		this.profileName = display_name;
	}

	public String getProfileName2() {
		return profileName2;
	}
	public void setProfileName2(String display_name) {
		this.profileName2 = display_name;
	}

	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription2() {
		return description2;
	}
	public void setDescription2(String description2) {
		this.description2 = description2;
	}

	public String getDescription3() {
		return description3;
	}
	public void setDescription3(String description) {
		this.description3 = description;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	/**
	 * Also parses the URL into thumbnailUri. A null URL leaves thumbnailUri at the value parsed
	 * from the last non-null URL.
	 */
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;

		if (thumbnailUrl!=null)
			thumbnailUri = Uri.parse(thumbnailUrl);
	}

	public Uri getThumbnailUri() {
		return thumbnailUri;
	}

	public String getCoverUrl() {

		return coverUrl;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}


	public boolean isSubscribed() {
		return subscribed;
	}
	public void setSubscribed(boolean subscribed) {
		this.subscribed = subscribed;
	}


	public boolean isFavorite() {
		return favorite;
	}
	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}


	public String getTalkId() {
		return talkId;
	}
	public void setTalkId(String talkId) {
		this.talkId = talkId;
	}




	public boolean hasEmail() {
		return email;
	}
	public void setEmail(boolean email) {
		this.email = email;
	}

	public boolean hasAddress() {
		return address;
	}
	public void setAddress(boolean address) {
		this.address = address;
	}

	public boolean hasWebsite() {
		return website;
	}
	public void setWebsite(boolean website) {
		this.website = website;
	}

	public boolean hasPhone() {
		return phone;
	}
	public void setPhone(boolean phone) {
		this.phone = phone;
	}


	public Integer getPublicSubscribersCount() {
		return publicSubscribersCount;
	}
	public void setPublicSubscribersCount(Integer publicSubscribersCount) {
		this.publicSubscribersCount = publicSubscribersCount;
	}

	/**
	 * Looks the entry up twice under the decimal string of profileId. If one exists, its status
	 * overrides the local field.
	 */
	public SubscriptionStatus getSubscriptionStatus() {
		if(profileId != null && FriendshipModel.getInstance().getFriendship(profileId.toString()) != null) {
			return FriendshipModel.getInstance().getFriendship(profileId.toString()).getStatus();
		}
		return subscriptionStatus;
	}
	/**
	 * A new Friendship carrying only the status is stored under the profileId string. profileId
	 * must be non-null unless the status is UNDEFINED.
	 */
	public void setSubscriptionStatus(SubscriptionStatus status) {

		Friendship f = new Friendship();

		// UNDEFINED is kept locally only. If the model already holds an entry,
		// getSubscriptionStatus keeps returning that entry's status.
		if(status != SubscriptionStatus.UNDEFINED) {
			f.setStatus(status);
			FriendshipModel.getInstance().setFriendship(f, profileId.toString());
		}

		// Stored in both branches, so the field is correct whenever the model has no entry.
		subscriptionStatus = status;
	}

	public ProfileInfoRO.SuggestionEnumRO getSuggestion() {
		return suggestion;
	}

	public void setSuggestion(ProfileInfoRO.SuggestionEnumRO suggestion) {
		this.suggestion = suggestion;
	}

	public boolean isNotification() {
		return notification;
	}
	public void setNotification(boolean notification) {
		this.notification = notification;
	}




	public Date getBirthDate() {
		return birthDate;
	}
	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}


	public Integer getScoring() {
		return scoring;
	}

	public void setScoring(Integer scoring) {
		this.scoring = scoring;
	}
	
	public Long getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(Long ownerId) {
		this.ownerId = ownerId;
	}


	public Boolean getFullDay() {
		return fullDay;
	}

	public void setFullDay(Boolean fullDay) {
		this.fullDay = fullDay;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public ProfileInfoRO.GenderRO getGender() {
		return gender;
	}

	public void setGender(ProfileInfoRO.GenderRO gender) {
		this.gender = gender;
	}

	public Integer getCommonUserSubscriptionsCount() {
		return commonUserSubscriptionsCount;
	}

	public void setCommonUserSubscriptionsCount(Integer commonUserSubscriptionsCount) {
		this.commonUserSubscriptionsCount = commonUserSubscriptionsCount;
	}

	public Long getZoneId() {
		return zoneId;
	}
	public void setZoneId(Long zoneId) {
		this.zoneId = zoneId;
	}

	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}

	public Boolean getPostEnabled() {
		return postEnabled;
	}
	public void setPostEnabled(Boolean postEnabled) {
		this.postEnabled = postEnabled;
	}



	public List<TrackListInfo> getTrackListInfos() {
		return trackListInfos;
	}

	public void setTrackListInfos(List<TrackListInfo> trackListInfos) {
		this.trackListInfos = trackListInfos;
	}

	public List<Function> getProfileFunctions() {return  profileFunctions;}
	public void setProfileFunctions( List<Function> profileFunctions) {this.profileFunctions = profileFunctions;}


	/**
	 * Joins parentName and profileName with " - " only when both are non-empty. TextUtils.isEmpty
	 * treats null and "" alike. For example, "Club" and "Tennis" give "Club - Tennis", only
	 * "Tennis" gives "Tennis", and neither gives "".
	 */
	public String getProfileNameWithParentName() {
		String name = "";
		boolean notEmpty = false;
		if(!TextUtils.isEmpty(parentName)){
			name += parentName;
			notEmpty = true;
		}
		if(!TextUtils.isEmpty(profileName)){
			if (notEmpty) {
				name += " - ";
			}
			name += profileName;
		}
		return name;
	}

	public void setParent2Id(Long parent2_id) {
		parent2Id = parent2_id;
	}

	public Long getParent2Id() {
		return parent2Id;
	}

	public void setSubscriptionScore(Long subscriptionScore) {
		this.subscriptionScore = subscriptionScore;
	}

	public void setSubscriptionComment(String subscriptionComment) {
		this.subscriptionComment = subscriptionComment;
	}

	public Long getSubscriptionScore() {
		return subscriptionScore;
	}

	public String getSubscriptionComment() {
		return subscriptionComment;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
}

/*
 * Maps one profile row to the profile table and holds the whole record: names, contact data,
 * counters, dates, subscription state and links to related profiles. The id is supplied by the
 * caller rather than generated. The profile owns three lazy child collections and an optional
 * location that its getter loads on first use. Several name getters reshape the stored text on
 * read, and many fields are also public, so reading a field directly skips that reshaping and its
 * null handling.
 */
package com.galrolix.framework.dao.entity;

import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.dao.ProfileDaoImpl;
import com.galrolix.framework.service.ro.ProfileInfoRO;
import com.galrolix.framework.utils.Util;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Date;

@DatabaseTable(daoClass = ProfileDaoImpl.class, tableName = "profile")
public class ProfileEntity {

	/**
	 * Required. CallLogEntity.getProfile treats a null type as the sign of a profile whose row has
	 * not been loaded, so every stored profile must carry one.
	 */
	@DatabaseField(canBeNull = false)
	private String type;

	/**
	 * Not generated: the caller must set id before create. ORMLite uses it for refresh and update
	 * and stores it as the foreign key in function and call-log rows.
	 */
	@DatabaseField(id = true, index = true, unique = true)
	private Long id;

	/**
	 * Public, but read back through getDisplayName, which changes it. Code that reads the field
	 * directly gets the raw, possibly null value.
	 */
	@DatabaseField
	public String displayName;
	
	@DatabaseField
	public String firstName;
	
	@DatabaseField
	public String companyName;

	@DatabaseField
	public String lastName;
	
	@DatabaseField
	public String name;
	
	@DatabaseField
	public String name2;
	
	@DatabaseField
	public String name3;
	
	@DatabaseField
	public String name4;
	
	@DatabaseField
	private Long parent2Id;

	@DatabaseField
	private String parent2Name;

	/**
	 * Boxed, so null means no value was set, which is distinct from 0. The same holds for the
	 * other Integer, Long and Float fields.
	 */
	@DatabaseField
	private Integer subscribersMax;

	@DatabaseField
	private String color;

	@DatabaseField
	private String description;

	@DatabaseField
	private String description2;

	@DatabaseField
	private String description3;

	@DatabaseField
	private String email;

	@DatabaseField
	private String fax;

	@DatabaseField
	private String phone;

	@DatabaseField
	private String phone2;

	@DatabaseField
	private Long parentId;

	@DatabaseField
	private String parentName;

	@DatabaseField
	private Long ownerId;

	@DatabaseField
	private String ownerName;

	/**
	 * A stored counter kept separately from the medias collection. Nothing in this class
	 * recomputes it from the collection.
	 */
	@DatabaseField
	public Integer mediasCount;
	
	@DatabaseField
	private Float price;

	@DatabaseField
	private String pictureUrl;
	
	@DatabaseField
	private String coverUrl;
	
	@DatabaseField
	private String originalUrl;

	@DatabaseField
	private String shareUrl;

	@DatabaseField
	private String blog;

	@DatabaseField
	private String lastPost;

	@DatabaseField
	private String talkId;

	@DatabaseField
	private String thumbnailUrl;

	@DatabaseField
	private Date lastUpdated;

	@DatabaseField
	public Integer publicSubscribersCount;
	
	@DatabaseField
	private Integer publicSubscribersMaybeCount;
	
	@DatabaseField
	private Integer scoring;
	
	/**
	 * Held as text, unlike the Integer counters around it.
	 */
	@DatabaseField
	private String subscribedTypesCount;
	
	@DatabaseField
	private Integer subscribedCount;

	/**
	 * The public id-list fields are each stored as a single string column, and this class neither
	 * parses nor checks their contents.
	 */
	@DatabaseField
	public String publicFriendIds;

	@DatabaseField
	public String adminIds;
	
	@DatabaseField
	public String childrenIds;
	
	@DatabaseField
	public String publicSubscribedIds;

	@DatabaseField
	private String website;

	@DatabaseField
	private String videoUrl;

	/**
	 * A primitive, so a new profile starts as false and the value can never be null. fullDay and
	 * postEnabled are boxed and can be null.
	 */
	@DatabaseField
	private boolean notification;

	/**
	 * The profile row keeps only the location's id, and getLocation loads the rest on demand.
	 */
	@DatabaseField(canBeNull = true, foreign = true)
	private LocationEntity location;

	/**
	 * A plain id and name kept apart from the location link above. No code here keeps the two in
	 * step.
	 */
	@DatabaseField
	private Long locationProfileId;
	
	@DatabaseField
	private String locationProfileName;
	
	/**
	 * Lazy, and ordered by the database on the functions' orderNum column ascending. For non-null
	 * orderNum values this matches FunctionEntity.compareTo.
	 */
	@ForeignCollectionField(eager = false, orderColumnName = "orderNum")
	private ForeignCollection<FunctionEntity> functions;

	@DatabaseField
	private Date birthDate;

	@DatabaseField
	private Boolean fullDay;

	@DatabaseField
	private String gender;

	@DatabaseField
	private Date startDate;

	@DatabaseField
	private Date endDate;

	@DatabaseField
	private String subscriptionComment;

	@DatabaseField
	private Long subscriptionScore;

	@DatabaseField
	private Integer subscribedUsersCount;

	@DatabaseField
	private Boolean postEnabled;

	/**
	 * ORMLite stores enums by constant name by default, so renaming a constant stops older rows
	 * from loading. The suggestion field below works the same way.
	 */
	@DatabaseField
	public SubscriptionStatus subscriptionStatus;

	@DatabaseField
	public ProfileInfoRO.SuggestionEnumRO suggestion;
	
	/**
	 * Explicitly nullable, so profiles without a key can be stored.
	 */
	@DatabaseField(canBeNull = true)
	private String key;
	
	@DatabaseField
	private String analyticsName;
	
	@DatabaseField
	private Integer commonUserSubscriptionsCount;

	/**
	 * Newest first: sorted on the media's created column, descending.
	 */
	@ForeignCollectionField(eager = false, orderAscending = false, orderColumnName = "created")
	private ForeignCollection<MediaEntity> medias;

	/**
	 * Oldest first: sorted on the message date, ascending.
	 */
	@ForeignCollectionField(eager = false, orderColumnName = "date")
	private ForeignCollection<MessageEntity> messages;
	
	@DatabaseField
	private Long zoneId;
	
	public String getFirstName() {
		return firstName;
	}
	
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	
	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getCompanyName() {
		return companyName;
	}
	
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	
	public String getName3() {
		return name3;
	}
	
	public void setName3(String name3) {
		this.name3 = name3;
	}
	
	public String getName4() {
		return name4;
	}
	
	public void setName4(String name4) {
		this.name4 = name4;
	}
	
	public Long getParent2Id() {
		return parent2Id;
	}
	
	public void setParent2Id(Long parent2Id) {
		this.parent2Id = parent2Id;
	}
	
	public String getParent2Name() {
		return parent2Name;
	}
	
	public void setParent2Name(String parent2Name) {
		this.parent2Name = parent2Name;
	}

	public Integer getSubscribersMax() {
		return subscribersMax;
	}
	
	public void setSubscribersMax(Integer subscribersMax) {
		this.subscribersMax = subscribersMax;
	}
	
	public String getOwnerName() {
		return ownerName;
	}
	
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	
	public Float getPrice() {
		return price;
	}
	
	public void setPrice(Float price) {
		this.price = price;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLocationProfileName() {
		return locationProfileName;
	}

	public void setLocationProfileName(String locationProfileName) {
		this.locationProfileName = locationProfileName;
	}

	public Long getLocationProfileId() {
		return locationProfileId;
	}

	public void setLocationProfileId(Long locationProfileId) {
		this.locationProfileId = locationProfileId;
	}

	public String getDisplayName() {
		// A null value becomes an empty string without calling Util. Any other value passes
		// through Util.toUpperCaseFirstChar on every read, while the field itself keeps the raw
		// text.
		return displayName == null ? "" : Util.toUpperCaseFirstChar(displayName);
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getParentName() {
		// Same rule as getDisplayName: null gives an empty string, and any other value is passed
		// through Util on read.
		return parentName == null ? "" : Util.toUpperCaseFirstChar(parentName);
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getName() {
		// Same null-to-empty rule as getDisplayName. The field is public, so direct reads see the
		// raw value.
		return name == null ? "" : Util.toUpperCaseFirstChar(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName2() {
		// Same null-to-empty rule and Util call as getName.
		return name2 == null ? "" : Util.toUpperCaseFirstChar(name2);
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public String getDescription() {
		// There is no null guard here, so null handling rests entirely on
		// Util.toUpperCaseFirstChar. The setter applies the same call, so the stored value is
		// already transformed before this getter applies it again.
		return Util.toUpperCaseFirstChar(description);
	}

	public void setDescription(String description) {
		this.description = Util.toUpperCaseFirstChar(description);
	}

	public String getPhone2() {
		return phone2;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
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

	public void setDescription3(String description3) {
		this.description3 = description3;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getBlog() {
		return blog;
	}

	public void setBlog(String blog) {
		this.blog = blog;
	}

	public String getLastPost() {
		return lastPost;
	}

	public void setLastPost(String lastPost) {
		this.lastPost = lastPost;
	}

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTalkId() {
		return talkId;
	}

	public void setTalkId(String talkId) {
		this.talkId = talkId;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	
	/**
	 * Protected while its setter is public. Code outside this package and its subclasses can write
	 * the URL but cannot read it.
	 */
	protected String getPictureUrl() {
		return pictureUrl;
	}
	
	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Date getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public Integer getPublicSubscribersCount() {
		return publicSubscribersCount;
	}

	public void setPublicSubscribersCount(Integer publicSubscribersCount) {
		this.publicSubscribersCount = publicSubscribersCount;
	}

	public String getSubscribedTypesCount() {
		return subscribedTypesCount;
	}

	public void setSubscribedTypesCount(String subscribedTypesCount) {
		this.subscribedTypesCount = subscribedTypesCount;
	}

	public String getPublicFriendIds() {
		return publicFriendIds;
	}

	public void setPublicFriendIds(String publicFriendIds) {
		this.publicFriendIds = publicFriendIds;
	}

	public String getAdminIds() {
		return adminIds;
	}
	
	public void setAdminIds(String adminIds) {
		this.adminIds = adminIds;
	}

	public String getPublicSubscribedIds() {
		return publicSubscribedIds;
	}

	public void setPublicSubscribedIds(String publicSubscribedIds) {
		this.publicSubscribedIds = publicSubscribedIds;
	}

	public String getChildrenIds() {
		return childrenIds;
	}
	
	public void setChildrenIds(String childrenIds) {
		this.childrenIds = childrenIds;
	}

	public Integer getMediasCount() {
		return mediasCount;
	}
	
	public void setMediasCount(Integer mediasCount) {
		this.mediasCount = mediasCount;
	}

	public boolean isNotification() {
		return notification;
	}

	public void setNotification(boolean notification) {
		this.notification = notification;
	}

	public SubscriptionStatus getSubscriptionStatus() {
		return subscriptionStatus;
	}

	public void setSubscriptionStatus(SubscriptionStatus subscriptionStatus) {
		this.subscriptionStatus = subscriptionStatus;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
	
	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
	
	public LocationEntity getLocation() {
		// Same lazy-load pattern as CallLogEntity.getProfile, with a null city taken as the sign
		// of an id-only location. A location whose stored city really is null is refreshed on
		// every call, and any SQLException is rethrown as RuntimeException.
		if (location != null && location.getCity() == null) {
			try {
				DatabaseHelper.getInstance().getLocationDao().refresh(location);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
		return location;
	}

	public void setLocation(LocationEntity location) {
		this.location = location;
	}

	/**
	 * Returns the lazy collection itself, so each iteration queries the function table for rows
	 * pointing at this profile's id.
	 */
	public ForeignCollection<FunctionEntity> getFunctions() {
		return functions;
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
	
	public Long getOwnerId() {
		return ownerId;
	}
	
	public void setOwnerId(Long ownerId) {
		this.ownerId = ownerId;
	}
	
	public Integer getPublicSubscribersMaybeCount() {
		return publicSubscribersMaybeCount;
	}
	
	public void setPublicSubscribersMaybeCount(Integer publicSubscribersMaybeCount) {
		this.publicSubscribersMaybeCount = publicSubscribersMaybeCount;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public Boolean getFullDay() {
		return fullDay;
	}

	public void setFullDay(Boolean fullDay) {
		this.fullDay = fullDay;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public ProfileInfoRO.SuggestionEnumRO getSuggestion() {
		return suggestion;
	}

	public void setSuggestion(ProfileInfoRO.SuggestionEnumRO suggestion) {
		this.suggestion = suggestion;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public Integer getCommonUserSubscriptionsCount() {
		return commonUserSubscriptionsCount;
	}

	public void setCommonUserSubscriptionsCount(Integer commonUserSubscriptionsCount) {
		this.commonUserSubscriptionsCount = commonUserSubscriptionsCount;
	}
	
	public Integer getSubscribedUsersCount() {
		return subscribedUsersCount;
	}
	
	public void setSubscribedUsersCount(Integer subscribedUsersCount) {
		this.subscribedUsersCount = subscribedUsersCount;
	}
	
	public Integer getSubscribedCount() {
		return subscribedCount;
	}
	
	public void setSubscribedCount(Integer subscribedCount) {
		this.subscribedCount = subscribedCount;
	}
	
	/**
	 * Lazy: iterating it queries the media rows for this profile in the created-descending order
	 * declared on the field.
	 */
	public ForeignCollection<MediaEntity> getMedias() {
		return medias;
	}

	public void setMedias(ForeignCollection<MediaEntity> medias) {
		this.medias = medias;
	}

	public String getAnalyticsName() {
		return analyticsName;
	}

	public void setAnalyticsName(String analyticsName) {
		this.analyticsName = analyticsName;
	}

	public Long getZoneId() {
		return zoneId;
	}

	public void setZoneId(Long zoneId) {
		this.zoneId = zoneId;
	}

	public Boolean getPostEnabled() {
		return postEnabled;
	}

	public void setPostEnabled(Boolean postEnabled) {
		this.postEnabled = postEnabled;
	}

	/**
	 * Stored as given, with no trimming or null check.
	 */
	public void setSubscriptionComment(String comment) {
		this.subscriptionComment = comment;
	}

	public void setSubscriptionScore(Long score) {
		this.subscriptionScore = score;
	}

	public Long getSubscriptionScore() {
		return subscriptionScore;
	}

	public String getSubscriptionComment() {
		return subscriptionComment;
	}

}

/*
 * Holds full profile data on top of ProfileSummary: contact fields, URLs, media, related profiles,
 * friend, admin and child lists, and subscription counters. Most members are plain accessors. The
 * logic is in the friend filters and in parsing per-type subscription counts from a
 * "type:count;type:count" string. hasDetailsInformation reports whether any detail field has
 * content. getOwner and getParent override the superclass and return Profile.
 */
package com.galrolix.framework.model.vo;

import com.galrolix.framework.utils.StringTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Profile extends ProfileSummary {

	private List<ProfileSummary> publicSubscribedProfiles;

	private String shareUrl;
	private String originalUrl;

	private String firstname;
	private String lastname;
	private String phone;
	private String phone2;
	private String fax;
	private String email;
	private String website;
	private String videoUrl;
	private String blog;
	private String lastPost;
	private Long unreadMessageCount;
	private String pictureUrl;
	private Location location;
	private Profile parent;
	private Profile parent2;
	private Profile owner;
	private Profile locationProfile;
	private List<ProfileSummary> publicFriends;
	private Integer publicSubscribersMaybeCount;
	private Integer subscribedUsersCount;
	private List<ProfileSummary> childrenProfiles;
	private List<ProfileSummary> admins;
	private Integer mediasCount;
	private List<Media> medias;
	private Integer subscribedCount;
	/**
	 * Set only by setSubscribedTypesCount(String) and read by getSubscribedCount(String), which
	 * treats a missing map as all zeros.
	 */
	private Map<String, Integer> subscribedTypesCount;

	public Profile() {
		super();
	}

	public Profile getLocationProfile() {
		return locationProfile;
	}
	public void setLocationProfile(Profile locationProfile) {
		this.locationProfile = locationProfile;
	}

	/**
	 * Narrows the superclass return type to Profile, backed by this class's own owner field.
	 */
	@Override
	public Profile getOwner() {
		return owner;
	}

	public void setOwner(Profile owner) {
		this.owner = owner;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	/**
	 * Reads companyName inherited from ProfileSummary; setCompanyName writes that same field.
	 */
	public String getCompanyName() {
		return this.companyName;
	}

	@Override
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone2() {
		return phone2;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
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

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	/**
	 * Like getOwner, returns Profile and is backed by this class's own parent field.
	 */
	@Override
	public Profile getParent() {
		return parent;
	}

	public void setParent(Profile parent) {
		this.parent = parent;
	}

	public List<ProfileSummary> getPublicFriends() {
		return publicFriends;
	}

	/**
	 * Matches friend types case-insensitively and builds a new list on each call; publicFriends
	 * must be set first.
	 */
	public List<ProfileSummary> getPublicFriends(String type) {
		List<ProfileSummary> friendsList = new ArrayList<ProfileSummary>();
		for(ProfileSummary friend : this.publicFriends) {
			if (friend.getType().equalsIgnoreCase(type)) {
				friendsList.add(friend);
			}
		}
		return friendsList;
	}

	/**
	 * Complement of getPublicFriends(type): it keeps friends whose type differs,
	 * case-insensitively, so the two lists together hold every public friend.
	 */
	public List<ProfileSummary> getPublicExculdedFriends(String type) {
		List<ProfileSummary> friendsList = new ArrayList<ProfileSummary>();
		for(ProfileSummary friend : this.publicFriends) {
			if (!friend.getType().equalsIgnoreCase(type)) {
				friendsList.add(friend);
			}
		}
		return friendsList;
	}

	public void setPublicFriends(List<ProfileSummary> publicFriends) {
		this.publicFriends = publicFriends;
	}

	public List<ProfileSummary> getPublicSubscribedProfiles() {
		return publicSubscribedProfiles;
	}

	public void setPublicSubscribedProfiles(
			List<ProfileSummary> publicSubscribedProfiles) {
		this.publicSubscribedProfiles = publicSubscribedProfiles;
	}

	public List<ProfileSummary> getChildrenProfiles() {
		return childrenProfiles;
	}

	public void setChildrenProfiles(List<ProfileSummary> childrenProfiles) {
		this.childrenProfiles = childrenProfiles;
	}

	public List<ProfileSummary> getAdmins() {
		return admins;
	}

	public void setAdmins(List<ProfileSummary> admins) {
		this.admins = admins;
	}

	public Integer getMediasCount() {
		return mediasCount;
	}

	public void setMediasCount(Integer mediasCount) {
		this.mediasCount = mediasCount;
	}

	public Long getUnreadMessageCount() {
		return unreadMessageCount;
	}

	public void setUnreadMessageCount(Long unreadMessageCount) {
		this.unreadMessageCount = unreadMessageCount;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public Integer getPublicSubscribersMaybeCount() {
		return publicSubscribersMaybeCount;
	}

	public void setPublicSubscribersMaybeCount(Integer publicSubscribersMaybeCount) {
		this.publicSubscribersMaybeCount = publicSubscribersMaybeCount;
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
	 * Replaces the map on every call: "post:3;event:5" becomes {post=3, event=5}, and a later pair
	 * with the same type overwrites the earlier. Input that StringTools.stringIsEmpty reports
	 * empty leaves an empty map. A pair without ":" throws ArrayIndexOutOfBoundsException and a
	 * non-numeric count throws NumberFormatException, leaving the map partly filled.
	 */
	public void setSubscribedTypesCount(String strTypesCount){
		this.subscribedTypesCount = new HashMap<String, Integer>();

		if(!StringTools.stringIsEmpty(strTypesCount)) {
			List<String> typeCountList = Arrays.asList(strTypesCount.split(";"));
			for(Iterator iterator = typeCountList.iterator(); iterator.hasNext();){
				String typeCount = (String)iterator.next();
				String[] chunk = typeCount.split(":");
				this.subscribedTypesCount.put(chunk[0], Integer.parseInt(chunk[1]));
			}
		}
	}

	/**
	 * Returns 0 for a type that was never parsed, or when no counts were ever set.
	 */
	public int getSubscribedCount(String type){
		if (this.subscribedTypesCount != null &&
				this.subscribedTypesCount.containsKey(type)) {
			return this.subscribedTypesCount.get(type);
		}

		return 0;
	}

	public List<Media> getMedias() {
		return medias;
	}

	public void setMedias(List<Media> medias) {
		this.medias = medias;
	}

	/**
	 * Text fields count only when non-blank after trim, so "  " counts as empty. A non-null
	 * location, birth date, start date or end date counts whatever it holds. Checks stop at the
	 * first field that qualifies.
	 */
	public boolean hasDetailsInformation() {
		if (this.getEmail() != null && !this.getEmail().trim().equals("")) {
			return true;
		}
		if (this.getPhone() != null && !this.getPhone().trim().equals("")) {
			return true;
		}
		if (this.getPhone2() != null && !this.getPhone2().trim().equals("")) {
			return true;
		}
		if (this.getFax() != null && !this.getFax().trim().equals("")) {
			return true;
		}
		if (this.getWebsite() != null && !this.getWebsite().trim().equals("")) {
			return true;
		}
		if (this.getBlog() != null && !this.getBlog().trim().equals("")) {
			return true;
		}
		if (this.getDescription() != null && !this.getDescription().trim().equals("")) {
			return true;
		}
		// Either secondary description is enough on its own.
		if ((this.getDescription2() != null && !this.getDescription2().trim().equals("")) ||
				(this.getDescription3() != null && !this.getDescription3().trim().equals("")) ) {
			return true;
		}
		if (this.getLocation() != null) {
			return true;
		}
		if (this.getBirthDate() != null) {
			return true;
		}
		if (this.getStartDate() != null || this.getEndDate() != null) {
			return true;
		}
		return false;
	}


}

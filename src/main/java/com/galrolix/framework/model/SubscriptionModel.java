/*
 * Holds the state of a signup in progress and builds the request objects sent for it. The single
 * lazily created instance keeps the Subscription being filled in, a list of areas and a suggested
 * area. init clears all three, so the next getSubscription starts from a new, empty Subscription.
 * getFirstStepRO and getSubscriptionRO copy user input into requests and add the SIM country,
 * locale and application key to each.
 */
package com.galrolix.framework.model;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.model.vo.Subscription;
import com.galrolix.framework.service.ro.LocationRO;
import com.galrolix.framework.service.ro.ProfileInfoRO;
import com.galrolix.framework.service.ro.SubscriptionDataRO;
import com.galrolix.framework.service.ro.SubscriptionFirstStepRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class SubscriptionModel {

	public enum SortField {
		DISPLAY_NAME,
		START_DATE,
		LOCATION_PROFILE,
		LASTNAME
	}

	private static SubscriptionModel _instance = null;
	private Subscription subscription;
	private ProfileList profileListAreas;
	private ProfileListItem suggestedArea;
	
	public static synchronized SubscriptionModel getInstance() {		
		if (_instance == null) {
			_instance = new SubscriptionModel();
		}
		return _instance;
	}
	
	private SubscriptionModel() {		
	}

	/**
	 * Created on demand, so this never returns null, and it returns the same object until init
	 * clears it.
	 */
	public Subscription getSubscription() {
		if (subscription == null) {
			subscription = new Subscription();
		}
		return subscription;
	}
	
	/**
	 * Clears every piece of signup state; the area list and suggested area read as null until set
	 * again.
	 */
	public void init() {
		subscription = null;
		profileListAreas = null;
		suggestedArea = null;
	}
	
	public SubscriptionFirstStepRO getFirstStepRO(String phone, String email, String nickname) {
		SubscriptionFirstStepRO result = new SubscriptionFirstStepRO();
		result.setPhone(phone);
		result.setEmail(email);
		result.setNickname(nickname);
		result.setCountryCode(Util.getSimCountryIso());
		result.setLocale(Resources.StringResources.LOCALE());
		result.setApplicationKey(GalrolixApp.getInstance().getApplicationKey());
		return result;
	}
	
	/**
	 * Null input gives null; otherwise every field is copied, with gender, picture and location
	 * converted only when present.
	 */
	public SubscriptionDataRO getSubscriptionRO(Subscription profileSubscription) {
		if (profileSubscription == null) {
			return null;
		}
		SubscriptionDataRO result = new SubscriptionDataRO();
		result.setPhone(profileSubscription.getPhone());				
		result.setEmail(profileSubscription.getEmail());
		result.setPassword(profileSubscription.getPassword());
		result.setFirstname(profileSubscription.getFirstname());
		result.setLastname(profileSubscription.getLastname());
		result.setNickname(profileSubscription.getNickname());
		result.setBirthDate(profileSubscription.getBirthday());
		result.setProfileName(profileSubscription.getProfileName());
		result.setDeletePicture(profileSubscription.getDeletePicture());
		result.setProfileName2(profileSubscription.getProfileName2());
		result.setProfileDescription(profileSubscription.getDescription());
        if (profileSubscription.getGender() != null) {
			// Maps the gender by constant name; valueOf throws IllegalArgumentException if
			// GenderRO has no constant with that name.
			result.setGender(ProfileInfoRO.GenderRO.valueOf(profileSubscription.getGender().toString()));
        }
        if (profileSubscription.getPicture() != null) {
        	// The picture must be a BitmapDrawable for this cast; its bitmap is sent as Base64
        	// text.
        	Bitmap image = ((BitmapDrawable)profileSubscription.getPicture()).getBitmap();
        	result.setPicture(Util.convertBitmapToBase64(image));
        }
        if (profileSubscription.getLocation() != null) {
        	// Fills a fresh LocationRO through ProfileModel rather than passing the stored
        	// location itself.
        	LocationRO location = new LocationRO();
			ProfileModel.getInstance().updateLocationROFromVO(location, profileSubscription.getLocation());
        	result.setLocation(location);
        }
        result.setZoneId(profileSubscription.getZoneId());
		// Adds the same device and application fields that getFirstStepRO sets.
		result.setCountryCode(Util.getSimCountryIso());
        result.setLocale(Resources.StringResources.LOCALE());
        result.setApplicationKey(GalrolixApp.getInstance().getApplicationKey());
		return result;
	}

	public ProfileList getProfileListAreas() {
		return profileListAreas;
	}
	public void setProfileListAreas(ProfileList profileListAreas) {
		this.profileListAreas = profileListAreas;
	}
	public ProfileListItem getSuggestedArea() {
		return suggestedArea;
	}
	public void setSuggestedArea(ProfileListItem suggestedArea) {
		this.suggestedArea = suggestedArea;
	}
}

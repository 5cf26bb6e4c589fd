/*
 * Sends an edited copy of the user's own profile to the server, then reloads the account data. The
 * constructor only stores the values. On the background thread, executeTask copies them into a
 * MyProfileDataRO, adds the picture, location and zone where they apply, and posts it with the
 * current session id. The finally block refreshes the account and resets the profile's
 * last-updated marker after success and failure alike.
 */
package com.galrolix.framework.controller;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Location;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.LocationRO;
import com.galrolix.framework.service.ro.MyProfileDataRO;
import com.galrolix.framework.service.ro.ProfileInfoRO;
import com.galrolix.framework.utils.Util;

import java.util.Date;

public class UpdateMyProfileTask extends BaseTask<Void> {
	
	private final String firstname;
	private final String lastname;
	private final String profileName;
	private final String profileName2;
	private final String email;
	private final String phone;
	private final String phone2;
	private final Location location;
	private final Drawable picture;
	private final boolean deletePicture;
	/**
	 * Id of the profile being changed. It is passed to the service call and used afterwards to
	 * reset that profile's last-updated marker.
	 */
	private final long myProfileId;
	private final boolean talkPublic;
	private String nickname;
	private Date birthDate;
	private String description;
	private ProfileInfoRO.GenderRO gender;
	private Long zoneId;
	private String description2;
	private String description3;
	private String company;
	private String website;

	public UpdateMyProfileTask(final String firstname, final String lastname,
			final String profileName, final String profileName2, final String email, final String phone,
			final String phone2, final Location location, final Drawable picture,
			final boolean deletePicture, final long myProfileId, BaseActivity context, 
			final boolean talkPublic, final String nickname, final Date birthDate,
			final ProfileInfoRO.GenderRO gender, final String description, final Long zoneId,
			final String description2, final String description3, final String company,
			final String website) {
		super(context);
		this.firstname = firstname;
		this.lastname = lastname;
		this.profileName = profileName;
		this.profileName2 = profileName2;
		this.email = email;
		this.phone = phone;
		this.phone2 = phone2;
		this.location = location;
		this.picture = picture;
		this.deletePicture = deletePicture;
		this.myProfileId = myProfileId;
		this.talkPublic = talkPublic;
		this.nickname = nickname;
		this.birthDate = birthDate;
		this.description= description;
		this.gender = gender;
		this.zoneId = zoneId;
		this.description2 = description2;
		this.description3 = description3;
		this.company = company;
		this.website = website;
		
		// The progress dialog is off and the error dialog is on. With workOnGuest false,
		// Task.execute throws NotWorkOnGuestException or NotWorkOnPendingAdminException for those
		// sessions before any field is sent.
		setLoadingVisible(true);
		setProgressVisible(false);
		setErrorVisible(true);
		setWorkOnGuest(false);
	}

	@Override
	public Void executeTask() throws Exception {
		
		String sessionId = LoginModel.getInstance().getSessionId();
		MyProfileDataRO myProfile = new MyProfileDataRO();
		myProfile.setFirstname(firstname);
		myProfile.setLastname(lastname);
		myProfile.setEmail(email);
		myProfile.setPhone(phone);
		myProfile.setPhone2(phone2);
		myProfile.setName(profileName);
		myProfile.setName2(profileName2);
		// The delete flag is sent as given, whether or not a new picture is set below.
		myProfile.setDeletePicture(deletePicture);
		myProfile.setTalkPublic(talkPublic);
		myProfile.setNickname(nickname);
		myProfile.setBirthDate(birthDate);
		myProfile.setGender(gender);
		myProfile.setDescription(description);
		myProfile.setDescription2(description2);
		myProfile.setDescription3(description3);
		myProfile.setCompanyName(company);
		myProfile.setWebsite(website);
		
		// A null picture leaves the field unset. A non-null picture must be a BitmapDrawable, or
		// the cast throws ClassCastException; its bitmap is sent as a Base64 string.
		if (picture != null) {
			BitmapDrawable bmp = (BitmapDrawable) picture;	
			myProfile.setPicture(Util.convertBitmapToBase64(bmp.getBitmap()));
		}
		
		if (location != null) {
			LocationRO locationRO = new LocationRO();
			// ProfileModel fills the new LocationRO from the Location value object before it is
			// attached.
			ProfileModel.getInstance().updateLocationROFromVO(locationRO, this.location);
			myProfile.setLocation(locationRO);
		}
		
		// The zone id is sent only when the app configuration requires zones; otherwise the stored
		// zoneId is left out of the request.
		if (GalrolixApp.getInstance().getConfiguration().isNeedZone()) {
			myProfile.setZoneId(this.zoneId);
		} 

		// Rethrowing passes the service error on after the finally block has refreshed the
		// account. An exception thrown by CheckMyAccountTask inside that block would replace the
		// one being rethrown.
		try {
			GalrolixService.updateMyProfile(myProfile, myProfileId, sessionId);
		} catch (Exception e) {
			throw (e); // rethrow
		} finally {
			new CheckMyAccountTask(getContext()).execute();
			ProfileModel.getInstance().initProfileLastUpdated(myProfileId);
		}
		
		return null;
	}
	
}

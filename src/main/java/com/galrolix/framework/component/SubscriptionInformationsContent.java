/*
 * Subscription form content that moves data between the form fields inherited from
 * InformationsContent and the shared Subscription held by SubscriptionModel. bindData copies a
 * subscription into the fields and into the birthday, location and zoneId state, and postValid
 * writes that state back; both handle each field only when the configuration shows it. bindPhoto
 * and bindDate fill the picture and the birthday text, preferring the subscription picture and the
 * profile birth date respectively.
 */
package com.galrolix.framework.component;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.Subscription;
import com.galrolix.framework.utils.Util;

import java.util.Calendar;

public class SubscriptionInformationsContent extends InformationsContent {

	/**
	 * Marks this content with the subscription type before any binding happens.
	 */
	public SubscriptionInformationsContent(FragmentActivity fragment ) {
		super(fragment);
		setType("subscription");
	}

	@Override
	protected void postValid() {
		// Writes into the shared subscription instance held by SubscriptionModel. Text fields are
		// trimmed, and first and last names also pass through Util.capFirstChar.
		Subscription subscription = SubscriptionModel.getInstance().getSubscription();
		if(getConfiguration().isFirstnameShown()) subscription.setFirstname(Util.capFirstChar(etFirstname.getText().toString().trim()));
		if(getConfiguration().isLastnameShown()) subscription.setLastname(Util.capFirstChar(etLastname.getText().toString().trim()));
		// The birthday is written only when one was chosen, so a value already in the subscription
		// stays when the field is empty.
		if(getConfiguration().isBirthdayShown() && birthday != null ) subscription.setBirthday(birthday.getTime());
		if(getConfiguration().isCityShown()) subscription.setLocation(location);
		if(getConfiguration().isPhoneShown()) subscription.setPhone(etPhone.getText().toString().trim());
		if(getConfiguration().isEmailShown()) subscription.setEmail(etEmail.getText().toString().trim());
		if(getConfiguration().isNameShown()) subscription.setProfileName(etName.getText().toString().trim());
		if(getConfiguration().isName2Shown()) subscription.setProfileName2(etName2.getText().toString().trim());
		if(getConfiguration().isZoneShown()) subscription.setZoneId(zoneId);
		if(getConfiguration().isDescriptionShown()) subscription.setDescription(etDescription.getText().toString().trim());
		if(getConfiguration().isDescriptionShown2()) subscription.setDescription2(etDescription2.getText().toString().trim());
		if(getConfiguration().isDescriptionShown3()) subscription.setDescription3(etDescription3.getText().toString().trim());
		// The postal code goes into the subscription's location object, which is the one assigned
		// when the city field is shown; it is skipped when location is null.
		if(getConfiguration().isPostalCodeShown() && location != null) subscription.getLocation().setPostalCode(etPostalCode.getText().toString().trim());
		if(newPicture) subscription.setPicture(new BitmapDrawable(fragment.getActivity().getResources(), picture));
		if(deletePicture) subscription.setDeletePicture(true);
		// Gender falls back to the profile's gender when the field is hidden or no new gender was
		// picked. With no profile either, the subscription keeps its current gender.
		if(getConfiguration().isGenderShown() && newGender != null){
			subscription.setGender(newGender);
		}else if(profile != null){
			subscription.setGender(profile.getGender());
		}
	}

	/**
	 * Reverse of postValid for the shown fields. The birthday only fills the calendar here; its
	 * text is set by bindDate.
	 */
	public void bindData(Subscription subscription) {
		if(getConfiguration().isFirstnameShown()) etFirstname.setText(subscription.getFirstname());
		if(getConfiguration().isLastnameShown()) etLastname.setText(subscription.getLastname());
		if(getConfiguration().isNameShown()) etName.setText(subscription.getProfileName());
		if(getConfiguration().isPhoneShown()) etPhone.setText(subscription.getPhone());
		if(getConfiguration().isName2Shown()) etName2.setText(subscription.getProfileName2());
		if(getConfiguration().isEmailShown()) etEmail.setText(subscription.getEmail());
		if(getConfiguration().isDescriptionShown()) etDescription.setText(subscription.getDescription());
		if(getConfiguration().isDescriptionShown2()) etDescription2.setText(subscription.getDescription2());
		if(getConfiguration().isDescriptionShown3()) etDescription3.setText(subscription.getDescription3());
		if(getConfiguration().isBirthdayShown() && subscription.getBirthday() != null){
			Calendar mCalendar = Calendar.getInstance();
			mCalendar.setTime(subscription.getBirthday());
			birthday = mCalendar;
		}
		if(getConfiguration().isCityShown() && subscription.getLocation() != null) {
			location = subscription.getLocation();
			etCity.setText(location.getCity());
		}
		if(subscription.getPicture() != null) setNewPicture(subscription.getPicture());
		if(getConfiguration().isGenderShown()) bindGender(subscription.getGender());
		// The zone field shows the display name of the profile found for zoneId, so that profile
		// must be available from ProfileModel.
		if(getConfiguration().isZoneShown() && subscription.getZoneId() != null){
			zoneId = subscription.getZoneId();
			Profile mProfile = ProfileModel.getInstance().getProfile(this.zoneId);
			etZone.setText(mProfile.getDisplayName());
		}
	}

	@Override
	protected void bindPhoto() {
		// Tries the subscription picture first, then the profile thumbnail, then the user-type
		// placeholder with no URL, which always hides the delete button. With a thumbnail, the
		// delete button is hidden only when disablePhotoRemove is set.
		Drawable image = SubscriptionModel.getInstance().getSubscription().getPicture();
		if (image != null) {
			setNewPicture(image);
		} else if(profile != null && profile.getThumbnailUrl() != null){
			fragment.getImageModel().bind(wivProfile, profile.getThumbnailUrl(), GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType()).getPictoConfiguration());
			if (disablePhotoRemove)
				ivDelete.setVisibility(View.GONE);
		} else {
			fragment.getImageModel().bind(wivProfile, (String) null, GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(GalrolixApp.PROFILE_TYPE_USER).getPictoConfiguration());
			ivDelete.setVisibility(View.GONE);
		}
	}

	/**
	 * The profile birth date takes priority over the stored birthday. When there is neither, the
	 * field stays empty.
	 */
	@Override
	public void bindDate(){

		// The profile date is also copied into birthday, reusing an existing calendar, so a later
		// postValid saves it into the subscription.
		if(profile != null && profile.getBirthDate() != null){
			if(birthday == null){
				birthday = Calendar.getInstance();
			}
			birthday.setTime(profile.getBirthDate());
			// The text is the day, month and year from DateModel, joined by single spaces.
			etBirthday.setText(DateModel.getDayString(profile.getBirthDate()) +" "+ DateModel.getMonthString(profile.getBirthDate()) +" "+ DateModel.getYearString(profile.getBirthDate()));
		}else if(birthday != null){
			etBirthday.setText(DateModel.getDayString(birthday.getTime()) +" "+ DateModel.getMonthString(birthday.getTime()) +" "+ DateModel.getYearString(birthday.getTime()));
		}
	}

}

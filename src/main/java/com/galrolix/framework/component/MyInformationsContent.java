/*
 * Edits and saves the user's own profile on top of InformationsContent's form. postValid gathers
 * the trimmed field values, the picture and the gender, then calls updateProfile. updateProfile
 * runs UpdateMyProfileTask asynchronously and, on success, shows a confirmation and downloads the
 * profile again. listenerRedownloadProfile then refreshes the session if the zone changed and
 * reloads the dynamic menus. bindPhoto and bindDate fill the picture and birthday fields from the
 * loaded profile.
 */
package com.galrolix.framework.component;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.RefreshSessionTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.controller.UpdateMyProfileTask;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.Location;
import com.galrolix.framework.service.ro.ProfileInfoRO;
import com.galrolix.framework.utils.Resources;

import java.util.Calendar;
import java.util.Date;

public class MyInformationsContent extends InformationsContent {

	public MyInformationsContent(FragmentActivity fragment) {
		super(fragment);
		this.setType("myinformations");

	}
	@Override
	protected void postValid() {
		String firstname = etFirstname.getText().toString().trim();
		String lastname = etLastname.getText().toString().trim();
		String postalCode = etPostalCode.getText().toString().trim();
		String name = etName.getText().toString().trim();
		String phone = etPhone.getText().toString().trim();
		String phone2 = etPhone2.getText().toString().trim();
		String email = etEmail.getText().toString().trim();
		String name2 = etName2.getText().toString().trim();
		String description = etDescription.getText().toString().trim();
		String description2 = etDescription2.getText().toString().trim();
		String description3 = etDescription3.getText().toString().trim();
		String company = etCompany.getText().toString().trim();
		String website = etWebsite.getText().toString().trim();
		Drawable drawable = null;
		// A newly chosen picture is wrapped as a drawable and clears deletePicture, so a delete
		// and a replacement are never sent together.
		if (newPicture){
			drawable = new BitmapDrawable(fragment.getActivity().getResources(), picture);
			deletePicture = false;
		}
		
		// The postal code is stored only on an existing location; with no location, a null
		// location is passed on.
		if (location!=null) {
			location.setPostalCode(postalCode);
		}
			
		
		//Si l'utilisateur n'a pas modifier le genre.
		ProfileInfoRO.GenderRO gender = newGender;
		if (newGender==null && profile!=null) {
			gender = profile.getGender();
		}
		// The birth date sent is the one already stored on profile, and the nickname is null.
		updateProfile(firstname, lastname, name, name2, email,
				phone, phone2, location, drawable, deletePicture,profile .getProfileId(), talkPublic, 
				null, profile.getBirthDate(), gender,
				description, zoneId, description2, description3, company, website);
	}
	

	protected void updateProfile(final String firstname, final String lastname, final String typeName, final String typeName2, final String displayName, 
			final String descriptionLang1, final String phoneNumber, final Location location, final Drawable drawable, final boolean deletePicture, final long myProfileId, 
			final boolean talkPublic, final String nickname, final Date birthDate, final ProfileInfoRO.GenderRO gender, final String description,
			Long zoneId, final String Description2, final String Description3, final String Company, final String Website){
		// The task runs asynchronously with the fragment's base activity. Only onSuccess acts;
		// error, cancel and start do nothing.
		UpdateMyProfileTask updateTask = new UpdateMyProfileTask(firstname, lastname, 
				typeName, typeName2, displayName, descriptionLang1, phoneNumber, location, drawable, deletePicture, myProfileId, fragment.getBaseActivity(),
				talkPublic, nickname, birthDate, gender, description, zoneId, Description2, Description3, Company, Website);
		updateTask.executeAsync(new Task.ITaskListener<Void>() {

			@Override
			public void onError(Exception exc) {
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Void result) {
				// Toast de validation
				Toast.makeText(fragment.getBaseActivity(), Resources.StringResources.MY_INFORMATION_SAVED, Toast.LENGTH_LONG).show();
				// After the save, the profile is fetched again by its id, and the result goes to
				// listenerRedownloadProfile.
				GetProfileFromIdTask getProfileTask = new GetProfileFromIdTask(Long.valueOf(myProfileId), null, fragment.getBaseActivity());
				getProfileTask.executeAsync(listenerRedownloadProfile);
			}
			
		});
	}

	
	@Override
	protected void bindPhoto() {
		// The image model binds the thumbnail into wivProfile using the picto configuration for
		// the profile's type.
		fragment.getImageModel().bind(wivProfile, profile.getThumbnailUrl(), GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType()).getPictoConfiguration());

		//Si l'image est vide on cache la croix
		if(profile.getThumbnailUrl() == null || profile.getThumbnailUrl().equals("null")) {
			// The literal string "null" counts as no image, the same as a null URL.
			ivDelete.setVisibility(View.GONE);
		}

	}
	
	
	
	@Override
	public void bindDate(){
		// Created only for a known birth date, so a required birthday stays unset until picked.
		if (profile != null && profile.getBirthDate() != null){
			// An existing Calendar is reused; only its time is replaced.
			if(birthday == null)
				birthday = Calendar.getInstance();
			birthday.setTime(profile.getBirthDate());
			// The date text is the DateModel day, month and year strings joined by single spaces.
			String date = DateModel.getDayString(profile.getBirthDate())+" "+DateModel.getMonthString(profile.getBirthDate())+" "+DateModel.getYearString(profile.getBirthDate());
			etBirthday.setText(date);
		}
	}
	
	/**
	 * Handles the profile downloaded again after a successful save.
	 */
	private Task.ITaskListener<ProfileEntity> listenerRedownloadProfile = new Task.ITaskListener<ProfileEntity>() {

		@Override
		public void onError(Exception exc) {
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(ProfileEntity result) {
			//Mise à jour de l'utilisateur dans la session.
			if (GalrolixApp.getInstance().getConfiguration().isNeedZone()) {
				Long newZone = result.getZoneId();
				Long oldZone = LoginModel.getInstance().getZoneId();
				// The session is touched only when both zone ids are known and differ. For
				// example, old 3 and new 7 stores 7 and refreshes the session, while a null on
				// either side changes nothing.
				if (newZone!=null && oldZone!=null && newZone.longValue() != oldZone.longValue()) {
					LoginModel.getInstance().setZoneId(newZone);
					// The session refresh runs asynchronously with no listener.
					new RefreshSessionTask(MyInformationsContent.this.getContext()).executeAsync(null);
				}
			}
			//Rechargement du menu pour les menus dynamiques seuleument.
			GalrolixApp.getInstance().getConfiguration().loadMenuDynamic(null);
		}

	};

}

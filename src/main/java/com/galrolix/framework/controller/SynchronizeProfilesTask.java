/*
 * Refreshes locally stored profiles that changed on the server, then rebuilds the search cache. It
 * registers itself in SynchronizationModel and marks each profile id the server reports as
 * modified since last access. It then runs GetProfileFromIdTask synchronously for the user's own
 * profile (not for guests) and for every entity ProfileModel selects for synchronization.
 * onPostExecute unregisters it unless it was cancelled; each cancellation check returns before the
 * search cache is rebuilt.
 */
package com.galrolix.framework.controller;

import android.util.Log;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.SearchModel;
import com.galrolix.framework.model.SynchronizationModel;
import com.galrolix.framework.service.GalrolixService;

import java.util.List;

/**
 * Task to synchronize and prepare the data of updated profiles
 */
public class SynchronizeProfilesTask extends BaseTask<Void> {

	public SynchronizeProfilesTask(final BaseActivity context) 
	{
		super(context);
		
		setProgressVisible(false);

		setErrorVisible(false);
		setLoadingVisible(false);
		setWorkOnGuest(true);
		setWorkWithoutZone(true);
	}

	@Override
	public Void executeTask() throws Exception 
	{
		Log.d("TEST", "SynchronizeProfilesTask.execute");
		
		// Debut Synchro profil
		SynchronizationModel.getInstance().setSynchronizeProfilesTask(this);

		// A failure while fetching or marking modified ids is only logged, so the stored profiles
		// are still refreshed.
		try 
		{
			if(isCancelled()) 
				return null;
			
			final List<Long> profileIdList = GalrolixService.getProfileIdsModifiedSinceLastAccess(LoginModel.getInstance().getSessionId());
			
			if (profileIdList == null) 
				Log.d("TEST", "SynchronizeProfilesTask.execute - getting pois => 0 result");
			else 
				Log.d("TEST", "SynchronizeProfilesTask.execute - getting pois => " + profileIdList.size() + " results");
			
			if (profileIdList != null && profileIdList.size() > 0) 
			{
				// Every modified id is passed to initProfileLastUpdated before the profile
				// entities to synchronize are read below.
				for (Long profileId : profileIdList) 
				{
					if(isCancelled()) 
						return null;

					ProfileModel.getInstance().initProfileLastUpdated(profileId);
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		if(isCancelled()) 
			return null;

		
		// =============================================
		// --- Process for Profiles in cache && remote ---
		// =============================================
		final List<ProfileEntity> profileList = ProfileModel.getInstance().getProfileEntitiesForSynchronization();
		if(isCancelled()) 
			return null;
		
		// Update my profile
		if (!LoginModel.getInstance().isGuest()) 
		{
			// The loaded profile's id is preferred; the stored profile id is the fallback when no
			// profile object is loaded.
			if (LoginModel.getInstance().getMyProfile() != null) 
			{
				new GetProfileFromIdTask(LoginModel.getInstance().getMyProfile().getProfileId(), getContext()).execute();
			}
			else if (LoginModel.getInstance().getProfileId() != null) 
			{
				new GetProfileFromIdTask(Long.valueOf(LoginModel.getInstance().getProfileId()), getContext()).execute();
			}
		}

		if(isCancelled()) 
			return null;
		
		if (profileList != null && !profileList.isEmpty()) 
		{
			for (ProfileEntity profile : profileList) 
			{
				// Each profile fetch has its own catch, so one failed profile does not stop the
				// others.
				try 
				{
					if(isCancelled()) 
						return null;
					
					new GetProfileFromIdTask(profile.getId(), getContext()).execute();
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}

		// Reached only when no cancellation was seen, after every profile fetch has returned.
		SearchModel.getInstance().initCache();
		
		Log.d("Galrolix", "SynchronizeProfilesTask.execute - end2");
		return null;
	}
	

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		Log.d("TEST", "SynchronizeProfilesTask.onPostExecute");
		if (!isCancelled()) {
			SynchronizationModel.getInstance().setSynchronizeProfilesTask(null);
		}
	}
}

/*
 * Saves a batch of subscription choices in one service call and mirrors them into the locally
 * stored profile entities. Each list entry is a string map holding KEY_ProfileId and
 * KEY_SubscriptionStatus; the status text "true" becomes YES and anything else becomes NO. After
 * the remote call returns, each affected profile entity gets the same YES or NO and is written
 * back, and then the current user's profile lastUpdated is reset.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SetFriendshipsTask extends BaseTask<Void> {

	/**
	 * Read only when executeTask runs; each map must contain both keys, or the parsing below
	 * throws.
	 */
	private ArrayList<HashMap<String, String>> list;
	
	public static final String KEY_ProfileId = "profileID";
	public static final String KEY_SubscriptionStatus = "subscriptionStatus";

	public SetFriendshipsTask(ArrayList<HashMap<String, String>> list, 
			BaseActivity context) {
		super(context);
		
		init(list, context);
	}
	
	public void init(ArrayList<HashMap<String, String>> list, BaseActivity context) {
		setProgressMessage(Resources.StringResources.SAVING_PROGRESS);
		setProgressVisible(false);
		setLoadingVisible(true);
		
		this.list = list;	
		
		setProgressVisible(false);
		setLoadingVisible(true);

		this.setWorkOnGuest(false);
	}
	
	@Override
	public Void executeTask() throws Exception {
		String sessionId = LoginModel.getInstance().getSessionId();
		
		//Build the friendship list
		List<FriendshipRO> friendshipRO = new ArrayList<FriendshipRO>();
		for(int k = 0; k < list.size(); k++){
			FriendshipRO friendshipROUnit = new FriendshipRO();	
			
			HashMap<String, String> map = list.get(k);
			// A missing status key throws NullPointerException here, and the comparison is case
			// sensitive, so "True" maps to NO.
			if(map.get(KEY_SubscriptionStatus).equals("true"))
			    friendshipROUnit.setSubscriptionStatus(FriendshipRO.SubscriptionStatusRO.YES);	
			else
			    friendshipROUnit.setSubscriptionStatus(FriendshipRO.SubscriptionStatusRO.NO);	
			// Long.valueOf throws NumberFormatException for a missing or non-numeric id, before
			// any service call is made.
			friendshipROUnit.setProfileId(Long.valueOf(map.get(KEY_ProfileId)));
			
			friendshipRO.add(friendshipROUnit);
		}
		
		//Call the service
		GalrolixService.setFriendships(friendshipRO, sessionId);
		
		//Update profile entities
		ProfileEntity profileEntity = null;
		for(int i = 0; i < friendshipRO.size(); i++){
			// The returned entity is used without a null check, so each profile id is expected to
			// be present in the local store.
			profileEntity = ProfileModel.getInstance().getProfileEntity(friendshipRO.get(i).getProfileId());
			if(friendshipRO.get(i).getSubscriptionStatus() == FriendshipRO.SubscriptionStatusRO.YES)
				profileEntity.setSubscriptionStatus(SubscriptionStatus.YES);
			else
				profileEntity.setSubscriptionStatus(SubscriptionStatus.NO);
			
			ProfileModel.getInstance().updateProfile(profileEntity);
		}
		
		//Clear my profile lastUpdated as the my subscriptions have been changed
		ProfileModel.getInstance().initProfileLastUpdated(LoginModel.getInstance().getMyProfile().getProfileId());
		
		return null;
	}
}

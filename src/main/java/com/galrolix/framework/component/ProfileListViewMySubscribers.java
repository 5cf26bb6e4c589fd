package com.galrolix.framework.component;

import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.utils.Resources;

/**
 * Subscribers list of the logged-in profile; profileId comes from LoginModel, not from the caller.
 */
public class ProfileListViewMySubscribers extends ProfileListViewSubscribers {

	public ProfileListViewMySubscribers(String profileTypeKey, boolean displaySections, SlidePagerFragment fragment) {
		// Defaults: subscription status YES, no parent, sorted by display name.
		this(displaySections, FriendshipRO.SubscriptionStatusRO.YES, profileTypeKey, null, SubscriptionModel.SortField.DISPLAY_NAME, fragment);
	}
	
	public ProfileListViewMySubscribers(boolean displaySections, SlidePagerFragment fragment) {
		this(null, displaySections, fragment);
	}
	
	public ProfileListViewMySubscribers(boolean displaySections, FriendshipRO.SubscriptionStatusRO subscriptionStatus, String profileTypeKey, Long parentId, SubscriptionModel.SortField sortField, SlidePagerFragment fragment) {
		// profileId starts as null; for a guest or logged-out user it stays null and the request
		// goes out without a profile.
		super(null, displaySections, subscriptionStatus, profileTypeKey, parentId, sortField, fragment);
		// On s'assure que l'on a un profileId logué
		this.workOnGuest = false;		
		this.emptyText = Resources.StringResources.PROFILE_LIST_MY_SUBSCRIBERS_EMPTY_TEXT;
		if(LoginModel.getInstance().isLogged() && !LoginModel.getInstance().isGuest())
			this.profileId = Long.parseLong(LoginModel.getInstance().getProfileId());
	}

	// Il doit toujours y avoir un profileId loggé pour la classe ProfileListViewMySubscribers, on tente de le récupérer
	@Override
	// Charge la requête qui permet de retourner la liste des subscribers
	public BaseTask<ProfileList> getProfileListTask(){
		// On utilise l'id du profile loggé
		if(LoginModel.getInstance().isLogged() && !LoginModel.getInstance().isGuest())
			this.profileId = Long.parseLong(LoginModel.getInstance().getProfileId());
		// profileId is refreshed before each load so the list follows the current login rather
		// than the one at construction.
		return super.getProfileListTask();
	}
	
}

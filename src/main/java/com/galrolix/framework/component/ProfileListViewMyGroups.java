package com.galrolix.framework.component;

import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.utils.Resources;

/**
 * Subscribers list bound to the logged-in profile; it only changes the empty text and the source
 * of profileId, the request itself is built by the parent.
 */
public class ProfileListViewMyGroups extends ProfileListViewSubscribers {

	public ProfileListViewMyGroups(String profileTypeKey, boolean displaySections, SlidePagerFragment fragment) {
		// Defaults to subscribed status YES, no parent and sorting by display name.
		this(displaySections, FriendshipRO.SubscriptionStatusRO.YES, profileTypeKey, null, SubscriptionModel.SortField.DISPLAY_NAME, fragment);
	}
	
	public ProfileListViewMyGroups(boolean displaySections, SlidePagerFragment fragment) {
		this(null, displaySections, fragment);
	}
	
	public ProfileListViewMyGroups(boolean displaySections, FriendshipRO.SubscriptionStatusRO subscriptionStatus, String profileTypeKey, Long parentId, SubscriptionModel.SortField sortField, SlidePagerFragment fragment) {
		// profileId is passed as null here and filled below only when a non-guest user is logged
		// in, so it may stay null.
		super(null, displaySections, subscriptionStatus, profileTypeKey, parentId, sortField, fragment);
		// On s'assure que l'on a un profileId logué
		this.workOnGuest = false;		
		// This reuses the same empty text as the my-subscribers list.
		this.emptyText = Resources.StringResources.PROFILE_LIST_MY_SUBSCRIBERS_EMPTY_TEXT;
		if(LoginModel.getInstance().isLogged() && !LoginModel.getInstance().isGuest())
			this.profileId = Long.parseLong(LoginModel.getInstance().getProfileId());
	}

	// Il doit toujours y avoir un profileId loggé pour la classe ProfileListViewMyGroups, on tente de le récupérer
	@Override
	// Charge la requête qui permet de retourner la liste des subscribers
	public BaseTask<ProfileList> getProfileListTask(){
		// On utilise l'id du profile loggé
		if(LoginModel.getInstance().isLogged() && !LoginModel.getInstance().isGuest())
			this.profileId = Long.parseLong(LoginModel.getInstance().getProfileId());
		// profileId is read again on every load, so a login after construction is taken into
		// account.
		return super.getProfileListTask();
	}
	
}

/*
 * Builds a list of the profiles that the logged-in member has subscribed to. It reuses the parent
 * subscribed list view with a null profile id, then fills the id from the login state, so the
 * query that the parent builds targets the current member.
 */
package com.galrolix.framework.component;

import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.utils.Resources;

public class ProfileListViewMySubscribed extends ProfileListViewSubscribed {

	public ProfileListViewMySubscribed(String profileTypeKey, boolean displaySections, SlidePagerFragment fragment) {
		this(displaySections, FriendshipRO.SubscriptionStatusRO.YES, profileTypeKey, null, fragment);
	}

	public ProfileListViewMySubscribed(boolean displaySections, SlidePagerFragment fragment) {
		this(null, displaySections, fragment);
	}
	
	/**
	 * The profile id is set only when the member is logged in and not a guest; otherwise it stays
	 * null. It is read only once, here, so a later login does not change it. Long.parseLong throws
	 * if the stored id is not numeric.
	 */
	public ProfileListViewMySubscribed(boolean displaySections, FriendshipRO.SubscriptionStatusRO subscriptionStatus, String profileTypeKey, Long parentId, SlidePagerFragment fragment) {
		super(null, displaySections, subscriptionStatus, profileTypeKey, parentId, fragment);
		this.emptyText = Resources.StringResources.PROFILE_LIST_MY_SUBSCRIBED_EMPTY_TEXT;
		if(LoginModel.getInstance().isLogged() && !LoginModel.getInstance().isGuest())
			this.profileId = Long.parseLong(LoginModel.getInstance().getProfileId());
	}

}

/*
 * Lists the subscribers of a given profile, with the same status, type and parent filters and sort
 * as the subscribed list. The fields are protected so that subclasses can change them.
 * ProfileListViewMySubscribers and ProfileListViewMyGroups refresh profileId from the login state
 * before delegating to getProfileListTask here.
 */
package com.galrolix.framework.component;

import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetProfileSubscribersTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.ro.FriendshipRO;

public class ProfileListViewSubscribers extends ProfileListView {

	protected Long profileId;
	protected boolean displaySections;
	protected FriendshipRO.SubscriptionStatusRO subscriptionStatus;
	protected String profileTypeKey;
	protected SubscriptionModel.SortField sortField;
	
	
	/**
	 * Defaults the status to YES, the parent to null and the sort to display name.
	 */
	public ProfileListViewSubscribers(Long profileId, String profileTypeKey, boolean displaySections, SlidePagerFragment fragment) {
		this(profileId, displaySections, FriendshipRO.SubscriptionStatusRO.YES, profileTypeKey, null, SubscriptionModel.SortField.DISPLAY_NAME, fragment);
	}

	public ProfileListViewSubscribers(Long profileId, boolean displaySections, SlidePagerFragment fragment) {
		this(profileId, null, displaySections, fragment);
	}
	
	// Renvoie la liste des subscribers dans un type de profil
	public ProfileListViewSubscribers(Long profileId, boolean displaySections, FriendshipRO.SubscriptionStatusRO subscriptionStatus, String profileTypeKey, Long parentId, SubscriptionModel.SortField sortField, SlidePagerFragment fragment) {
		super(fragment, true);
		this.profileId = profileId;
		this.displaySections = displaySections;
		this.subscriptionStatus = subscriptionStatus;
		this.profileTypeKey = profileTypeKey;
		// parentId is not declared in this class; it is the field inherited from ProfileListView.
		this.parentId = parentId;
		this.sortField = sortField;
	}
		
	@Override
	// Charge la requête qui permet de retourner la liste des subscribers
	public BaseTask<ProfileList> getProfileListTask(){
		// Each call builds a new task from the current field values and paging position. The
		// fragment must not be null.
		GetProfileSubscribersTask fQuery = new GetProfileSubscribersTask(this.profileId, this.displaySections, this.subscriptionStatus, this.profileTypeKey, this.parentId, this.startIndex, this.nbResult, this.sortField, this.fragment.getBaseActivity());
		fQuery.setAllowBackupCache(isAllowBackupCache());
		return fQuery;
	}
	
}

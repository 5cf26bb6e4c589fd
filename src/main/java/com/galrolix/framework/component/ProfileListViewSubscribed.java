/*
 * Lists the profiles that a given profile has subscribed to, filtered by subscription status,
 * profile type and parent. The shorter constructors chain into the full one, defaulting the status
 * to YES, the parent to null and the sort to display name. getProfileListTask turns the stored
 * values and the inherited paging position into a new GetProfileSubscribedTask on each call.
 */
package com.galrolix.framework.component;

import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetProfileSubscribedTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.ro.FriendshipRO;

public class ProfileListViewSubscribed extends ProfileListView {

	/**
	 * Protected so that a subclass can fill it in after construction, as
	 * ProfileListViewMySubscribed does with the logged-in id.
	 */
	protected Long profileId; 
	private boolean displaySections;
	private FriendshipRO.SubscriptionStatusRO subscriptionStatus;
	private String profileTypeKey;
	private Long parentId;
	private SubscriptionModel.SortField sortField;
	
	public ProfileListViewSubscribed(Long profileId, String profileTypeKey, boolean displaySections, SlidePagerFragment fragment) {
		this(profileId, displaySections, FriendshipRO.SubscriptionStatusRO.YES, profileTypeKey, null, fragment);
	}

	/**
	 * Passes a null profile type key, so no type filter is applied.
	 */
	public ProfileListViewSubscribed(Long profileId, boolean displaySections, SlidePagerFragment fragment) {
		this(profileId, null, displaySections, fragment);
	}
	
	/**
	 * Keeps the sort on display name for callers that do not choose one.
	 */
	public ProfileListViewSubscribed(Long profileId, boolean displaySections, FriendshipRO.SubscriptionStatusRO subscriptionStatus, String profileTypeKey, Long parentId, SlidePagerFragment fragment) {
		this(profileId, displaySections, subscriptionStatus, profileTypeKey, parentId, SubscriptionModel.SortField.DISPLAY_NAME, fragment);
	}

	public ProfileListViewSubscribed(Long profileId, boolean displaySections, FriendshipRO.SubscriptionStatusRO subscriptionStatus, String profileTypeKey, Long parentId, SubscriptionModel.SortField sortField, SlidePagerFragment fragment) {
		super(fragment, true);
		this.sortField = sortField;
		this.profileId = profileId;
		this.displaySections = displaySections;
		this.subscriptionStatus = subscriptionStatus;
		this.profileTypeKey = profileTypeKey;
		this.parentId = parentId;
	}
	
	@Override
	public BaseTask<ProfileList> getProfileListTask(){
		// startIndex and nbResult are read at call time, so each call fetches the page current at
		// that moment. The fragment must not be null, since getBaseActivity is called on it.
		GetProfileSubscribedTask fQuery = new GetProfileSubscribedTask(this.profileId, this.displaySections, this.subscriptionStatus, this.profileTypeKey, this.parentId, this.startIndex, this.nbResult, this.sortField, this.fragment.getBaseActivity());
		fQuery.setAllowBackupCache(isAllowBackupCache());
		return fQuery;
	}
	
}

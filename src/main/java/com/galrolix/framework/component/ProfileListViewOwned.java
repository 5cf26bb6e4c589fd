/*
 * Lists the profiles owned by a given profile. The constructors store the filter values. Each call
 * to getProfileListTask turns these, together with the paging position inherited from
 * ProfileListView, into a new GetProfileOwnedTask whose backup-cache setting follows the view's.
 */
package com.galrolix.framework.component;

import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetProfileOwnedTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.vo.ProfileList;

public class ProfileListViewOwned extends ProfileListView {

	protected Long profileId; 
	private boolean displaySections;
	private String profileTypeKey;
	private Long parentId;
	
	public ProfileListViewOwned(Long profileId, String profileTypeKey, boolean displaySections, SlidePagerFragment fragment) {
		this(profileId, displaySections, profileTypeKey, null, fragment);
	}
	
	/**
	 * parentId is null when the shorter constructor is used.
	 */
	public ProfileListViewOwned(Long profileId, boolean displaySections, String profileTypeKey, Long parentId, SlidePagerFragment fragment) {
		super(fragment, true);
		this.profileId = profileId;
		this.displaySections = displaySections;
		this.profileTypeKey = profileTypeKey;
		this.parentId = parentId;
	}
	
	@Override
	public BaseTask<ProfileList> getProfileListTask(){
		// Reads startIndex and nbResult at call time, so each task fetches the current page. The
		// fragment must not be null, since getBaseActivity is called on it.
		GetProfileOwnedTask fQuery = new GetProfileOwnedTask(this.profileId, this.displaySections, this.profileTypeKey, this.parentId, this.startIndex, this.nbResult, this.fragment.getBaseActivity());
		fQuery.setAllowBackupCache(isAllowBackupCache());
		return fQuery;
	}
	
}

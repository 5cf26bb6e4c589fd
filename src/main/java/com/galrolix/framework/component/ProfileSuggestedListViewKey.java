/*
 * Shows suggested profiles for one profile type. They are loaded with a single
 * GetSuggestedProfileFromKeyTask that receives no paging values, and each profile is drawn with
 * ProfileSuggestedCell.
 */
package com.galrolix.framework.component;

import com.galrolix.framework.adapter.cell.ProfileBaseCell;
import com.galrolix.framework.adapter.cell.ProfileSuggestedCell;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetSuggestedProfileFromKeyTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.vo.ProfileList;

public class ProfileSuggestedListViewKey extends ProfileListView {

	private String profileTypeKey;
	
	public ProfileSuggestedListViewKey(String profileTypeKey, SlidePagerFragment fragment) {
		// Passes false to the parent constructor, while the other list views here pass true.
		super(fragment, false);
		this.profileTypeKey = profileTypeKey;
	}

	@Override
	//Permet de renvoyer la liste des profils
	public BaseTask<ProfileList> getProfileListTask(){
		return new GetSuggestedProfileFromKeyTask(getActivity(), this.profileTypeKey);
	}
	
	@Override
	public Class<? extends ProfileBaseCell> getProfileBaseCell(){
		return ProfileSuggestedCell.class;
	}

}

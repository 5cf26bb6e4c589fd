/*
 * Builds a single-page slide pager whose one page lists profiles of the user type, with search on,
 * sorted by last name and drawn with the ProfileTalbBookCell cell. The page has forceTalk on and
 * carries the MY_MESSAGES title and a fixed tag string.
 */
package com.galrolix.framework.fragment;

import com.galrolix.framework.adapter.cell.ProfileTalbBookCell;
import com.galrolix.framework.component.ProfileListViewProfileTypeKey;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.service.ro.ProfileSearchResultRO;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.List;

public class ProfileListFromTypeFragment extends SlidePagerFragment {

	@Override
	protected List<PageElement> getPageElements() {
		List<PageElement> lst = new ArrayList<>();
		ProfileListViewProfileTypeKey typeView = new ProfileListViewProfileTypeKey(GalrolixApp.PROFILE_TYPE_USER,
				true, this);
		typeView.setSortField(ProfileSearchResultRO.SortFieldRO.LASTNAME);
		typeView.setShowSearch(true);
		typeView.setProfileBaseCell(ProfileTalbBookCell.class);
		typeView.setForceTalk(true);

		lst.add(new PageElement(Resources.StringResources.MY_MESSAGES, "ProfileListFromTypeFragment", typeView));
		return lst;
	}

}

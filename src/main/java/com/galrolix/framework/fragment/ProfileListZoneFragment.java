/*
 * Shows the zones profile list: loading synchronizes the stored profile lists and reads the zones
 * list by key, or falls back to the default areas when there is no stored list and no login. The
 * view opens with no navigation type, plus a back button when started as a new activity; bind then
 * shows an error or an empty-list message depending on what loading returned.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.SynchronizeProfileListsTask;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.utils.Resources;

public class ProfileListZoneFragment extends ProfileListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// The flag defaults to false, so a fragment without parameters shows no back button.
		if (getParameter() != null && getParameter().getBoolean("isNewActivity", false)) {
			getBaseActivity().setShowBack(true);
		}
		getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.NONE);

		return view;
	}

	@Override
	public void init() {
		super.init();
	}

	@Override
	protected ProfileList loadList() throws Exception {
		ProfileList result = null;
		ProfileList profileListZone = ProfileListModel.getInstance().getListFromKey(profileListKey);
		// A stored list or a login is enough to synchronize; the task runs to completion before
		// the key is looked up again, so the result reflects the synced lists and can still be
		// null.
		if (profileListZone != null || LoginModel.getInstance().isLogged()) {
			SynchronizeProfileListsTask profileListsTask = new SynchronizeProfileListsTask(true, getBaseActivity());
			profileListsTask.execute();
			result = ProfileListModel.getInstance().getListFromKey(profileListKey);
		}
		// no stored list and not logged: use the default areas
		else {
			result = SubscriptionModel.getInstance().getProfileListAreas();
		}
		return result;

	}

	// ----------------------------------------------------------------
	// Override Methods
	// ----------------------------------------------------------------

	@Override
	public void bind() {
		super.bind();
		// A null list from loading shows the service error message, an empty one shows the
		// feeds-empty message.
		if (profileList == null) {
			showMessage(Resources.StringResources.SERVICE_ERROR);
		}
		else if (profileList.getElements().size() == 0) {
			showMessage(Resources.StringResources.FEEDS_EMPTY);
		}
	}

	// ----------------------------------------------------------------
	// Factory Methods
	// ----------------------------------------------------------------

	/**
	 * Creates a fragment displaying the zones list
	 * 
	 * @param forceTalk
	 * @param profileId
	 * @param isNewActivity
	 * @return
	 */
	public static ProfileListZoneFragment createFragment(boolean forceTalk, Long profileId, boolean isNewActivity) {
		ProfileListZoneFragment fragment = new ProfileListZoneFragment();
		fragment.setParameter(createParameter(forceTalk, profileId, isNewActivity));
		return fragment;

	}

	public static Bundle createParameter(boolean forceTalk, Long profileId, boolean isNewActivity) {
		// Uses the zones key, so profileListKey in loadList refers to the zones list.
		Bundle parameter = ProfileListFragment.createParameter(GalrolixApp.PROFILE_LIST_ZONES, forceTalk, profileId);
		parameter.putBoolean("isNewActivity", isNewActivity);
		return parameter;
	}

}

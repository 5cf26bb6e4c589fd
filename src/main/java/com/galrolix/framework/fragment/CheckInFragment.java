/*
 * A single-page slide pager whose one untitled page is a check-in view for place profiles. After
 * the base view is built, it puts the activity's search view into check-in mode and replaces the
 * standard navigation that the base set with the check-in search navigation. The check-in view
 * covers all zones, has work-on-guest turned off and reports analytics under the name CheckIn.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.CheckInView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.main.GalrolixApp;

import java.util.ArrayList;
import java.util.List;

public class CheckInFragment extends SlidePagerFragment {


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = super.onCreateView(inflater, container, savedInstanceState);

		final BaseActivity baseActivity = getBaseActivity();
		baseActivity.getSearchView().setCheckin(true);
		baseActivity.setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.CHECKIN_SEARCH);

		return rootView;
	}

	@Override
	protected List<PageElement> getPageElements() {
		List<PageElement> lTemp = new ArrayList<PageElement>(); 
		
		CheckInView checkInView = new CheckInView(this, true, GalrolixApp.PROFILE_TYPE_PLACE);
		checkInView.setAllZones(true);
		checkInView.setWorkOnGuest(false);
		checkInView.setGoogleAnalyticName("CheckIn");
		lTemp.add(new PageElement(null, checkInView));
		return lTemp;
	}
	
	
}

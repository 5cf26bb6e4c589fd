/*
 * Slide pager with one untitled page holding a GalleryView for a profile. createFragment and
 * createParameter pack the profile id, navigation configuration, title and two flags into a Bundle
 * under the EXTRA_ keys. init unpacks them into fields and applies the title before calling
 * super.init. getPageElements builds the gallery from those fields, and onCreateView applies the
 * navigation configuration.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.component.GalleryView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;

import java.util.ArrayList;
import java.util.List;

public class GallerySlidePagerFragment extends SlidePagerFragment {
	public static final String EXTRA_PROFILE_ID = "profileId";
	public static final String EXTRA_NAVIGATION_CONFIGURATION = "navigationConfiguration";
	public static final String EXTRA_NAVIGATION_TITLE = "navigationTitle";
	public static final String EXTRA_IS_MY_PROFILE = "isMyProfile";
	public static final String EXTRA_WORK_ON_GUEST = "workOnGuest";

	protected Long profileId;
	protected String navigationTitle, navigationConfiguration;
	protected Boolean isMyProfile, workOnGuest;
	protected GalleryView galleryView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Uses the configuration string from the parameters, or STANDARD when none was given.
		initNavigation();
		return view;
	}

	@Override
	protected List<PageElement> getPageElements() {
		List<PageElement> pages = new ArrayList<PageElement>();

		galleryView = new GalleryView(this, profileId, isMyProfile);
		galleryView.setWorkOnGuest(workOnGuest);
		// Gallery is set to reload whenever its page is selected, and is told whether to work on a
		// guest.
		galleryView.setReloadOnSelection(true);
		// A null title gives the single page no label.
		pages.add(new PageElement(null, galleryView));
		return pages;
	}

	public void init() {
		// Bundle.getLong returns 0 for a missing key, so a null profileId given to createParameter
		// arrives here as 0, not null. Missing booleans likewise read as false, and missing
		// strings as null.
		profileId = ((Bundle) getParameter()).getLong(GallerySlidePagerFragment.EXTRA_PROFILE_ID);
		navigationConfiguration = ((Bundle) getParameter()).getString(GallerySlidePagerFragment.EXTRA_NAVIGATION_CONFIGURATION);
		navigationTitle = ((Bundle) getParameter()).getString(GallerySlidePagerFragment.EXTRA_NAVIGATION_TITLE);
		isMyProfile = ((Bundle) getParameter()).getBoolean(GallerySlidePagerFragment.EXTRA_IS_MY_PROFILE);
		workOnGuest = ((Bundle) getParameter()).getBoolean(GallerySlidePagerFragment.EXTRA_WORK_ON_GUEST);
		// The bar title is set only when a title was passed; getTitle returns the same field, so
		// it can be null.
		if (navigationTitle != null)
			getBaseActivity().setNavigationBarTitle(navigationTitle);

		super.init();
	}

	protected void initNavigation() {
		if (navigationConfiguration != null) {
			getBaseActivity().setTypeNavigationConfiguration(navigationConfiguration);
		} else {
			getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.STANDARD);
		}
	}

	public static GallerySlidePagerFragment createFragment(Long profileId, String navigationConfiguration, String navigationTitle, boolean workOnGuest, boolean isMyProfile) {
		GallerySlidePagerFragment fragment = new GallerySlidePagerFragment();
		Bundle parameter = createParameter(profileId, navigationConfiguration, navigationTitle, workOnGuest, isMyProfile);
		fragment.setParameter(parameter);
		return fragment;
	}

	public static Bundle createParameter(Long profileId, String navigationConfiguration, String navigationTitle, boolean workOnGuest, boolean isMyProfile) {
		Bundle bundle = new Bundle();
		// Null id, configuration and title are left out of the Bundle; both booleans are always
		// stored.
		if (profileId != null)
			bundle.putLong(GallerySlidePagerFragment.EXTRA_PROFILE_ID, profileId);
		if (navigationConfiguration != null)
			bundle.putString(GallerySlidePagerFragment.EXTRA_NAVIGATION_CONFIGURATION, navigationConfiguration);
		if (navigationTitle != null)
			bundle.putString(GallerySlidePagerFragment.EXTRA_NAVIGATION_TITLE, navigationTitle);
		bundle.putBoolean(GallerySlidePagerFragment.EXTRA_IS_MY_PROFILE, isMyProfile);
		bundle.putBoolean(GallerySlidePagerFragment.EXTRA_WORK_ON_GUEST, workOnGuest);

		return bundle;
	}

	@Override
	public String getTitle() {
		return navigationTitle;
	}
}

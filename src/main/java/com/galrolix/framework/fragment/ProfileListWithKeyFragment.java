/*
 * Shows one profile list, chosen by a key from the fragment's parameter bundle, as the single page
 * of a slide pager, and sets the navigation bar type when the view is created. The static
 * factories pack the key, navigation configuration, title and guest flag into a bundle; init reads
 * them back into fields, and getPageElements then builds a ProfileListViewKey from the key and
 * guest flag. init therefore has to run before the page list is built.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.component.ProfileListView;
import com.galrolix.framework.component.ProfileListViewKey;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays the profile list identified by a key in a single page.
 */
public class ProfileListWithKeyFragment extends SlidePagerFragment {

	public static final String EXTRA_PROFILE_LIST_KEY = "profileListKey";
	public static final String EXTRA_NAVIGATION_CONFIGURATION = "navigationConfiguration";
	public static final String EXTRA_NAVIGATION_TITLE = "navigationTitle";
	public static final String EXTRA_WORK_ON_GUEST = "workOnGuest";

	/**
	 * Kept as the name string from the bundle rather than the enum, so any configuration name can
	 * be carried through the parameters.
	 */
	protected String navigationConfiguration;

	protected ProfileListView profileListView;
	protected String profileListKey;
	protected String navigationTitle;
	/**
	 * Read with getBoolean, so a bundle without the flag yields false; the two-argument factory
	 * passes true.
	 */
	protected boolean workOnGuest;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Runs after the parent view is built, so the navigation type is applied again each time
		// the view is created.
		initNavigation();

		return view;
	}

	@Override
	protected List<PageElement> getPageElements() {
		List<PageElement> pageElements = new ArrayList<SlidePagerFragment.PageElement>();
		// Each call creates a new list view and replaces the one held in the field; the page has
		// no title element.
		profileListView = new ProfileListViewKey(profileListKey, this);
		profileListView.setWorkOnGuest(workOnGuest);
		pageElements.add(new PageElement(null, profileListView));
		return pageElements;
	}

	@Override
	public void init() {
		// All values come from the parameter bundle set by a factory; a string missing from the
		// bundle comes back null.
		profileListKey = ((Bundle) getParameter()).getString(EXTRA_PROFILE_LIST_KEY);
		navigationConfiguration = ((Bundle) getParameter()).getString(EXTRA_NAVIGATION_CONFIGURATION);
		navigationTitle = ((Bundle) getParameter()).getString(EXTRA_NAVIGATION_TITLE);
		if (navigationTitle != null) {
			// The navigation bar title is only changed when a title was supplied.
			getBaseActivity().setNavigationBarTitle(navigationTitle);
		}

		workOnGuest = ((Bundle) getParameter()).getBoolean(EXTRA_WORK_ON_GUEST);

		// Called after the fields are filled, so anything the parent init does already sees the
		// key, title and guest flag.
		super.init();
	}

	// applies the navigation configuration, STANDARD when none is given
	protected void initNavigation() {

		if (navigationConfiguration != null) {
			getBaseActivity().setTypeNavigationConfiguration(navigationConfiguration);
		}
		else {
			getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.STANDARD);
		}
	}

	/**
	 * Instantiate a new ProfileListWithKeyFragment
	 * 
	 * @param idKey
	 * @param title
	 * @return
	 */
	public static ProfileListWithKeyFragment createFragment(String idKey, String title) {
		// Equivalent to createFragment(idKey, STANDARD.toString(), title, true): standard
		// navigation with guests allowed.
		return createFragment(idKey, NavigationConfiguration.TypeNavigationConfiguration.STANDARD.toString(), title, true);
	}

	/**
	 * Instantiate a new ProfileListWithKeyFragment
	 * 
	 * @param idKey
	 * @param navigationConfiguration
	 *            , null: TypeNavigationConfiguration.STANDARD
	 * @param title
	 * @param workOnGuest
	 * @return
	 */
	public static ProfileListWithKeyFragment createFragment(String idKey, String navigationConfiguration, String title, boolean workOnGuest) {
		ProfileListWithKeyFragment fragment = new ProfileListWithKeyFragment();
		fragment.setParameter(createParameter(idKey, navigationConfiguration, title, workOnGuest));
		return fragment;
	}

	/**
	 * Every argument is stored under its public key, nulls included, so init reads each one back
	 * by the same key.
	 */
	public static Bundle createParameter(String idKey, String navigationConfiguration, String title, boolean workOnGuest) {
		Bundle parameter = new Bundle();
		parameter.putString(EXTRA_PROFILE_LIST_KEY, idKey);
		parameter.putString(EXTRA_NAVIGATION_CONFIGURATION, navigationConfiguration);
		parameter.putString(EXTRA_NAVIGATION_TITLE, title);
		parameter.putBoolean(EXTRA_WORK_ON_GUEST, workOnGuest);
		return parameter;
	}

}

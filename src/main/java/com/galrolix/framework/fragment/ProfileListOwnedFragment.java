/*
 * Hosts a one-page slide pager whose page is a ProfileListViewOwned built from a profile id, a
 * parent id, a profile type key and a sections flag, with an optional empty text. Arguments come
 * from a Bundle made by createParameter, where ids are stored as strings; init parses them into
 * fields before calling super.init. The navigation configuration is applied when the view is
 * created and again by initNavigation at the end of init. The navigation title is set after
 * super.bind.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.component.ProfileListViewOwned;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ProfileListOwnedFragment extends SlidePagerFragment {

	private Long profileId;
	private Long parentId;
	private boolean displaySections;
	private String profileTypeKey;

	private String titleNavigation;

	private String navigationConfiguration;

	private String emptyText;

	/**
	 * Keys shared by createParameter and init; the two id keys hold decimal strings, not longs.
	 */
	public static final String EXTRA_PROFILE_ID = "profileId";
	public static final String EXTRA_PARENT_ID = "parentId";
	public static final String EXTRA_PROFILE_TYPE_KEY = "profileTypeKey";

	public static final String EXTRA_DISPLAY_SECTIONS = "displaySections";

	public static final String EXTRA_TITLE_NAVIGATION = "titleNavigation";

	public static final String EXTRA_NAVIGATION_CONFIGURATION = "navigationConfiguration";

	public static final String EXTRA_EMPTY_TEXT = "emptyText";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Uses the field as it is when the view is created; init sets the same configuration again
		// through initNavigation.
		getBaseActivity().setTypeNavigationConfiguration(navigationConfiguration);
		return view;
	}

	@Override
	protected List<PageElement> getPageElements() {
		List<PageElement> lst = new ArrayList<>();

		ProfileListViewOwned view = new ProfileListViewOwned(profileId, displaySections, profileTypeKey, parentId, this);
		// Overrides the view's own empty text only when one was passed.
		if (emptyText != null) {
			view.setEmptyText(emptyText);
		}
		lst.add(new PageElement("", null, view));
		return lst;
	}

	@Override
	public void init() {
		// Long.parseLong throws NumberFormatException on a non-numeric string. createParameter
		// writes only Long.toString output, so its ids parse back exactly: 42L becomes "42" and
		// then 42 again.
		String param = ((Bundle) getParameter()).getString(EXTRA_PROFILE_ID);
		if (param != null) {
			profileId = Long.parseLong(param);
		}
		param = ((Bundle) getParameter()).getString(EXTRA_PARENT_ID);
		if (param != null) {
			parentId = Long.parseLong(param);
		}
		profileTypeKey = ((Bundle) getParameter()).getString(EXTRA_PROFILE_TYPE_KEY);
		// Defaults to false when the key is missing.
		displaySections = ((Bundle) getParameter()).getBoolean(EXTRA_DISPLAY_SECTIONS, false);

		titleNavigation = ((Bundle) getParameter()).getString(EXTRA_TITLE_NAVIGATION);
		navigationConfiguration = ((Bundle) getParameter()).getString(EXTRA_NAVIGATION_CONFIGURATION);
		emptyText = ((Bundle) getParameter()).getString(EXTRA_EMPTY_TEXT);

		super.init();
		initNavigation();
	}

	protected void initNavigation() {
		getBaseActivity().setTypeNavigationConfiguration(navigationConfiguration);

	}

	@Override
	public void bind() {
		super.bind();
		getBaseActivity().setNavigationBarTitle(titleNavigation);

	}

	/**
	 * Only non-null values are written, so init leaves the matching fields null. A null navigation
	 * configuration is replaced by STANDARD, so that key is always present, and displaySections is
	 * always written.
	 */
	public static Bundle createParameter(
			Long profileId,
			Long parentId,
			String profileTypeKey,
			boolean displaySections,
			String titleNavigation,
			String navigationConfiguration,
			String emptyText) {
		Bundle rslt = new Bundle();
		if (profileId != null) {
			rslt.putString(EXTRA_PROFILE_ID, profileId.toString());
		}
		if (parentId != null) {
			rslt.putString(EXTRA_PARENT_ID, parentId.toString());
		}
		if (profileTypeKey != null) {
			rslt.putString(EXTRA_PROFILE_TYPE_KEY, profileTypeKey);
		}

		rslt.putBoolean(EXTRA_DISPLAY_SECTIONS, displaySections);
		if (titleNavigation != null) {
			rslt.putString(EXTRA_TITLE_NAVIGATION, titleNavigation);
		}

		if (navigationConfiguration != null) {
			rslt.putString(EXTRA_NAVIGATION_CONFIGURATION, navigationConfiguration);
		} else {
			rslt.putString(EXTRA_NAVIGATION_CONFIGURATION,
					NavigationConfiguration.TypeNavigationConfiguration.STANDARD.toString());
		}

		if (emptyText != null) {
			rslt.putString(EXTRA_EMPTY_TEXT, emptyText);
		}
		return rslt;
	}

	public static ProfileListOwnedFragment createFragment(
			Long profileId,
			Long parentId,
			String profileTypeKey,
			boolean displaySections,
			String titleNavigation,
			String navigationConfiguration,
			String emptyText) {
		ProfileListOwnedFragment fragment = new ProfileListOwnedFragment();
		fragment.setParameter(createParameter(profileId, parentId, profileTypeKey, displaySections, titleNavigation, navigationConfiguration,
				emptyText));
		return fragment;
	}
}

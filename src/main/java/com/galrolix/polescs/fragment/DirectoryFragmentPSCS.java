/*
 * A two-page pager over place profiles: a search page of places near the user and a directory page
 * that browses them. Both pages use PROFILE_TYPE_PLACE and the PROFILE_LIST_CATEGORIES_PLACES
 * list. On view creation it switches the bar to the "CUSTOM_HOME_TITLE" setup registered by
 * NavigationBuilder.
 */
package com.galrolix.polescs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.component.ProfileListViewProfileTypeKey;
import com.galrolix.framework.component.ProfileListViewSearch;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.polescs.main.PSCSApp;
import com.galrolix.polescs.utils.PSCSResources;

import java.util.ArrayList;
import java.util.List;

public class DirectoryFragmentPSCS extends SlidePagerFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
        // Set after the parent has built the view; the string must match the key used in
        // NavigationBuilder exactly.
        getBaseActivity().setTypeNavigationConfiguration("CUSTOM_HOME_TITLE");
		return v;
	}

	@Override
	protected List<PageElement> getPageElements() {
		// Around me
		ProfileListViewSearch aroundMe = new ProfileListViewSearch(this,
				PSCSApp.PROFILE_TYPE_PLACE,
				true, true, PSCSApp.PROFILE_LIST_CATEGORIES_PLACES);

		// Directory
		ProfileListViewProfileTypeKey directory = new ProfileListViewProfileTypeKey(
				PSCSApp.PROFILE_TYPE_PLACE, true, this);
		// Roots directory browsing at the same category list the search page is given.
		directory.setParentProfileListKey(PSCSApp.PROFILE_LIST_CATEGORIES_PLACES);

		List<PageElement> list = new ArrayList<>();
		// Pages appear in the order they are added; each also gets a fixed plain string besides
		// its label.
		list.add(new PageElement(PSCSResources.StringResources.AROUND_ME, "Directory - Around me", aroundMe));
		list.add(new PageElement(PSCSResources.StringResources.DIRECTORY, "Directory - Directory", directory));
		return list;
	}

	@Override
	public String getTitle() {
		return PSCSResources.StringResources.DIRECTORY;
	}

}

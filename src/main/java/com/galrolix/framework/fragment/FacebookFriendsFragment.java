/*
 * A single-page slide pager whose page is a friends profile list, which starts searching as soon
 * as the page elements are built. After the base view is built, it sets standard navigation by
 * passing the enum's string form. It always reports the find-my-friends string as its title, so
 * any value given to setTitle has no effect on getTitle.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.component.FacebookFriendsProfileListView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.List;

public class FacebookFriendsFragment extends SlidePagerFragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = super.onCreateView(inflater, container, savedInstanceState);

		getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.STANDARD.toString());

		return rootView;
	}
	
	@Override
	protected List<PageElement> getPageElements() {
		List<PageElement> lTemp = new ArrayList<PageElement>();

		FacebookFriendsProfileListView facebookFriendsView = new FacebookFriendsProfileListView(this);
		facebookFriendsView.searchFriends();
		lTemp.add(new PageElement(Resources.StringResources.FIND_MY_FRIENDS, "Find my friends", facebookFriendsView));
		
		return lTemp;
	}

	@Override
	public String getTitle() {
		return Resources.StringResources.FIND_MY_FRIENDS;
	}

}

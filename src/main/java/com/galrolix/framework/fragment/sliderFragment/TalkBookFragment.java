/*
 * A slide pager screen with one Talkbook messages page. onCreateView() sets the right navigation
 * button and the navigation mode from the login state. For a logged-in, non-guest user, the button
 * opens either a subscription list or the member list, chosen by the app configuration. Otherwise
 * the button action is cleared and standard navigation is used.
 */
package com.galrolix.framework.fragment.sliderFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.component.TalkbookView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.ProfileListFragment;
import com.galrolix.framework.fragment.ProfileListSubscribeFragment;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class TalkBookFragment extends SlidePagerFragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Both checks must pass: the user is logged in and is not a guest.
		if(!LoginModel.getInstance().isGuest() && LoginModel.getInstance().isLogged()){
			this.rightButtonAction =  new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					
					// The configured add-list type is read on each click, not when the view is
					// created.
					switch (GalrolixApp.getInstance().getConfiguration().getTalkAddListType()) {
					case Friends:
						// Opens a subscription list for the current user's profile id, with
						// SubscriptionStatus.YES and the "subscribers" key.
						ProfileListSubscribeFragment fProfile = ProfileListSubscribeFragment.createFragment(null, Long.valueOf(LoginModel.getInstance().getProfileId()), true, SubscriptionStatus.YES, "subscribers", true);
						Util.getCurrentBaseActivity().showFragment(fProfile, true, true);
						break;
					case Members:
						// The Members case continues into default, which only breaks, so nothing
						// else runs.
						ProfileListFragment fGroup = ProfileListFragment.createFragment(GalrolixApp.PROFILE_LIST_USERS, true);
						Util.getCurrentBaseActivity().showFragment(fGroup, true, true);
					default:
						break;
					}
				}};
				
			// The back button is shown unless the host activity is a MenuActivity.
			getBaseActivity().setShowBack(!(getBaseActivity() instanceof MenuActivity));
			// The TALKBOOK navigation mode is applied only when the configuration enables the add
			// button. Otherwise the activity's navigation mode is left as it was, even though the
			// button action is set.
			if(GalrolixApp.getInstance().getConfiguration().getTalkShowAddButton()){
				getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.TALKBOOK);
			}
		}
		else{
			this.rightButtonAction = null;
			getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.STANDARD);
		}
		return view;
	}

	@Override
	protected List<PageElement> getPageElements() {
		List<PageElement> elements = new ArrayList<PageElement>();
		PageElement mainElement = new PageElement("Messages - Main screen", new TalkbookView(this));
		elements.add(mainElement);
		return elements;
	}

}

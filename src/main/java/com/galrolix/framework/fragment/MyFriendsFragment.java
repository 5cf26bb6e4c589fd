/*
 * Shows a three-tab pager with the user's friends, a Facebook friends search and messages, in that
 * order. The friends tab lists user profiles with subscription status YES, sorted by display name,
 * and may use a backup cache. The right navigation button opens a subscriber list for the
 * logged-in profile. The back button is hidden when the host activity is a MenuActivity, and the
 * talkbook navigation type is used only when the configuration enables the talk add button.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.component.FacebookFriendsProfileListView;
import com.galrolix.framework.component.ProfileListViewMyGroups;
import com.galrolix.framework.component.TalkbookView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.List;

public class MyFriendsFragment extends SlidePagerFragment {

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
{
    View root = super.onCreateView(inflater, container, savedInstanceState);
    // rightButtonAction is an inherited field and is reassigned each time the view is created.
    rightButtonAction = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Lists the logged-in profile's subscribers, with the profile id boxed as a Long and
            // the status set to YES.
            ProfileListSubscribeFragment fragment = ProfileListSubscribeFragment.createFragment(null,
                    Long.valueOf(LoginModel.getInstance().getProfileId()), true,
                    SubscriptionStatus.YES, "subscribers", true);
            BaseActivity.showActivity(getBaseActivity(), fragment);
        }
    };
    // Back is shown in every host except a MenuActivity.
    getBaseActivity().setShowBack((!(getBaseActivity() instanceof MenuActivity)));
    // Without this flag the navigation type is not changed here.
    if (GalrolixApp.getInstance().getConfiguration().getTalkShowAddButton()) {
        getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.TALKBOOK);
    }
    return root;
}

@Override
protected List<PageElement> getPageElements()
{

    // A fresh list on each call, holding the friends, Facebook and messages tabs in that order.
    List<PageElement> result = new ArrayList<PageElement>();

    // Lists user-type profiles with subscription status YES, sorted by display name, with no
    // filter passed in the fourth argument.
    ProfileListViewMyGroups profileListViewMyFriends = new ProfileListViewMyGroups(true, FriendshipRO.SubscriptionStatusRO.YES, GalrolixApp.PROFILE_TYPE_USER, null, SubscriptionModel.SortField.DISPLAY_NAME, this);
    profileListViewMyFriends.setEmptyText(Resources.StringResources.FACEBOOK_FRIENDS_EMPTY);
    // Only the friends list is allowed a backup cache.
    profileListViewMyFriends.setAllowBackupCache(true);
    result.add(new PageElement(Resources.StringResources.MY_FRIENDS, "MyFriends - My friends", profileListViewMyFriends));

    FacebookFriendsProfileListView facebook = new FacebookFriendsProfileListView(this);
    profileListViewMyFriends.setEmptyText(Resources.StringResources.FACEBOOK_FRIENDS_EMPTY);
    result.add(new PageElement(Resources.StringResources.FACEBOOK_FRIENDS, "MyFriends - Search friends", facebook));

    TalkbookView talkbook = new TalkbookView(this);
    result.add(new PageElement(Resources.StringResources.MY_MESSAGES, "MyFriends - My messages", talkbook));

    return result;
}

@Override
public String getTitle()
{
    return Resources.StringResources.MY_FRIENDS;
}

}

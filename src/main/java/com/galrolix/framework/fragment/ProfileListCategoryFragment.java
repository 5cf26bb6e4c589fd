/*
 * Shows the profile category list with category-selection cells in multi-subscription mode.
 * loadList chooses a source: the subscription areas when the category list is not cached and the
 * user is not logged in, or otherwise a profile-list sync followed by a lookup in the cache. bind
 * shows a service error when the list is null and an empty message when it has no elements.
 * displayList still builds an adapter in both cases.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.adapter.cell.ProfileCategorySelectionCell;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.SynchronizeProfileListsTask;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.utils.Resources;

public class ProfileListCategoryFragment extends ProfileListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The back button is shown only when the fragment was opened as a new activity; the flag
        // defaults to false when it is missing.
        if (getParameter().getBoolean("isNewActivity", false)) {
            getBaseActivity().setShowBack(true);
        }
        // The category screen always sets the navigation type to NONE.
        getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.NONE);

        return view;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    protected ProfileList loadList() throws Exception {
        ProfileList list = null;

        // For example, a logged-out user with no cached category list gets the subscription areas.
        // A logged-in user, or any user with a cached list, triggers a sync first.
        if (ProfileListModel.getInstance().getListFromKey(profileListKey) == null && !LoginModel.getInstance().isLogged()) {
            list = SubscriptionModel.getInstance().getProfileListAreas();
        } else {
            // The sync runs through execute before the lookup on the next line, so the key is read
            // from the refreshed lists. Any failure propagates out of loadList.
            new SynchronizeProfileListsTask(true, getBaseActivity()).execute();
            list = ProfileListModel.getInstance().getListFromKey(profileListKey);
        }

        return list;
    }

    @Override
    public void bind() {
        super.bind();

        if (profileList == null) {
            showMessage(Resources.StringResources.SERVICE_ERROR);
        } else if (profileList.getElements().size() == 0) {
            showMessage(Resources.StringResources.FEEDS_EMPTY);
        }
    }

    @Override
    public void displayList() {
        if (profileList == null) {
            // A null list is replaced by an empty ProfileList, so the list view still gets an
            // adapter while bind shows the error message.
            adapter = new ProfileListAdapter((BaseActivity) getActivity(), new ProfileList(), getImageModel());
        } else {
            adapter = new ProfileListAdapter((BaseActivity) getActivity(), profileList, getImageModel());
        }

        adapter.setProfileBaseCell(ProfileCategorySelectionCell.class);
        adapter.setForceTalk(false);
        adapter.setSubscription(subscription, ProfileListAdapter.SubscriptionMode.MULTI);

        // A selected id is passed on only when one was given; otherwise the adapter keeps its
        // default.
        if (selectedId != null) {
            adapter.setSelectedId(selectedId);
        }

        adapter.setFragment(this);
        lvProfiles.setAdapter(adapter);
    }

    public static ProfileListCategoryFragment createFragment(boolean subscription, Long selectedId, boolean isNewActivity) {
        ProfileListCategoryFragment fragment = new ProfileListCategoryFragment();
        fragment.setParameter(createParameter(subscription, selectedId, isNewActivity));
        return fragment;
    }

    public static Bundle createParameter(boolean subscription, Long selectedId, boolean isNewActivity) {
        // Adds isNewActivity to the base bundle, which is built for the PROFILE_LIST_CATEGORIES
        // key.
        Bundle bundle = ProfileListFragment.createParameter(GalrolixApp.PROFILE_LIST_CATEGORIES, subscription, selectedId);
        bundle.putBoolean("isNewActivity", isNewActivity);
        return bundle;
    }
}
